package com.lanbevo.lanrelor.rubiknavigation.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Shows a transit route (setData) on the map.
 */
public class TransitRouteOverlay extends RouteOverlay {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		// Adds nothing to RouteOverlay; the markers and the line come from there.
		super(baiduMap);
	}
}
