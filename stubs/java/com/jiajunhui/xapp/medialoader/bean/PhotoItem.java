// Stand-in for MediaLoader 1.2.x: one image row of MediaStore.
package com.jiajunhui.xapp.medialoader.bean;

public class PhotoItem extends BaseItem {

    public PhotoItem(int id, String displayName, String path, long size, long modified) {
        super(id, displayName, path, size, modified);
    }
}
