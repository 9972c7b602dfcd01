// Stand-in for the Baidu map SDK's MyLocationConfiguration (the SDK is served by no registry): how
// the renderer would draw the user's position; nothing here draws it.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
