// Stand-in for the Baidu map SDK's Overlay (the SDK is served by no registry): something put on a
// BaiduMap, which remove() takes off again.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
