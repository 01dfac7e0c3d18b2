// Stand-in for MediaLoader 1.2.x: one audio row of MediaStore; duration in ms.
package com.jiajunhui.xapp.medialoader.bean;

public class AudioItem extends BaseItem {

    private final long duration;

    public AudioItem(int id, String displayName, String path, long size, long modified, long duration) {
        super(id, displayName, path, size, modified);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
