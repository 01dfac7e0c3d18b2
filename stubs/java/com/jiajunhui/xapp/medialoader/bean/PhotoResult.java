// Stand-in for MediaLoader 1.2.x: the photo items of one load.
package com.jiajunhui.xapp.medialoader.bean;

import java.util.List;

public class PhotoResult {

    private final List<PhotoItem> items;

    public PhotoResult(List<PhotoItem> items) {
        this.items = items;
    }

    public List<PhotoItem> getItems() {
        return items;
    }
}
