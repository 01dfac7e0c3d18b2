// Stand-in for com.base.mclibrary's File2Bean: a path and a display name.
package com.base.mclibrary.bean;

import java.io.Serializable;

public class File2Bean implements Serializable {

    private String path;
    private String displayName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
