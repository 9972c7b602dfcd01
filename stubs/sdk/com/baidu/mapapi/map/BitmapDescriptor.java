// Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK is served by no registry): the
// picture of a marker, as a drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
