// Stand-in for the Baidu map SDK's OverlayOptions (the SDK is served by no registry): the
// description from which BaiduMap.addOverlay makes an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
