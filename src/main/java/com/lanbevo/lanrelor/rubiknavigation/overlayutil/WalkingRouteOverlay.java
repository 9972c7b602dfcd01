package com.lanbevo.lanrelor.rubiknavigation.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Shows a walking route (setData) on the map.
 */
public class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		// Adds nothing to RouteOverlay; the markers and the line come from there.
		super(baiduMap);
	}
}
