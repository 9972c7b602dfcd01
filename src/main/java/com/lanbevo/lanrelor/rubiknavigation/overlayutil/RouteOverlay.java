/*
 * Draws one route on the map. setData stores the route, and getOverlayOptions turns it into a
 * polyline through the waypoints of every step plus a start marker and an end marker. Clicks on
 * markers and lines are not handled here.
 */
package com.lanbevo.lanrelor.rubiknavigation.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.lanbevo.lanrelor.rubiknavigation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one route on the map: a marker at its start and one at its end, and a line through the
 * points of all its steps.
 */
abstract class RouteOverlay extends OverlayManager {

	private RouteLine<? extends RouteStep> routeLine = null;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(RouteLine<? extends RouteStep> routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		if (routeLine == null) {
			// Null when setData has not been called, so there is nothing to draw.
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		List<LatLng> points = new ArrayList<LatLng>();
		for (RouteStep step : routeLine.getAllStep()) {
			// Waypoints are joined in step order, so the line runs from the first step to the
			// last.
			points.addAll(step.getWayPoints());
		}
		// A line needs at least two points; a route with fewer points still gets both markers.
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points));
		}
		// zIndex 10 draws both markers above overlays with a lower zIndex.
		options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).zIndex(10)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_postion)));
		options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).zIndex(10)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_poi)));
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click unhandled.
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
