// Stand-in for com.base.mclibrary's FileBean: one media file (id, name, path, size, modified seconds, duration ms).
package com.base.mclibrary.bean;

import com.yl.vlibrary.ad.bean.NativeAd;

import java.io.Serializable;

public class FileBean implements Serializable {

    private int id;
    private String displayName;
    private String path;
    private long size;
    private long modified;
    private long duration;
    public transient NativeAd gmNativeAd;

    public FileBean(int id, String displayName, String path, long size, long modified, long duration) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.duration = duration;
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

    public long getDuration() {
        return duration;
    }
}
