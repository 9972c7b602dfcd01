// Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK is served by no registry): a change of
// the map's centre, or of the box it shows (centred on the box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, LatLngBounds bounds) {
        this.target = target;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus status) {
        return bounds == null ? new MapStatus(target, status.bound) : new MapStatus(bounds.getCenter(), bounds);
    }
}
