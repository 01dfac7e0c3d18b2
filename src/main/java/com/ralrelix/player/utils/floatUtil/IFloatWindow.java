/*
 * Operations callers use on the current floating window.
 */
package com.ralrelix.player.utils.floatUtil;

import android.view.View;

public interface IFloatWindow {
    View getView();

    void show();

    void dismiss();
}
