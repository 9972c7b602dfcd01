// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (the SDK is served by no registry).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
