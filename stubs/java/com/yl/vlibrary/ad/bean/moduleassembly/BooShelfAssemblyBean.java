// Stand-in for the maker's BooShelfAssemblyBean: how a host page places an embeddable view —
// paddings in "pc scale" units (designed for a 750-px-wide screen, see view.ScreenUtils) and a
// background colour string for Color.parseColor.
package com.yl.vlibrary.ad.bean.moduleassembly;

import java.io.Serializable;

public class BooShelfAssemblyBean implements Serializable {

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private String background;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
