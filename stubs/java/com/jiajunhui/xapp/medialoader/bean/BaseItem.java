// Stand-in for MediaLoader 1.2.x: the fields every loaded MediaStore row carries (modified in seconds, as MediaStore stores it).
package com.jiajunhui.xapp.medialoader.bean;

public class BaseItem {

    private final int id;
    private final String displayName;
    private final String path;
    private final long size;
    private final long modified;

    public BaseItem(int id, String displayName, String path, long size, long modified) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.modified = modified;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getModified() {
        return modified;
    }
}
