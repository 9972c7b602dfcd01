// Stand-in for the Baidu search SDK's PoiDetailSearchOption (the SDK is served by no registry).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
