package com.lanbevo.lanrelor.rubiknavigation.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Shows a driving route (setData) on the map.
 */
public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		// Adds nothing to RouteOverlay; the markers and the line come from there.
		super(baiduMap);
	}
}
