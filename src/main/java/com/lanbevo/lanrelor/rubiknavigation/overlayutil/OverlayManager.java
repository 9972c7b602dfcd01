/*
 * Manages a group of overlays on a BaiduMap. Subclasses supply OverlayOptions; addToMap removes
 * what was drawn before and then draws the new set, removeFromMap takes everything off, and
 * zoomToSpan fits the view to the markers drawn. The marker and polyline click interfaces are
 * declared here, and subclasses handle the clicks.
 */
package com.lanbevo.lanrelor.rubiknavigation.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements
		BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	private List<OverlayOptions> overlayOptions = null;
	BaiduMap baiduMap = null;
	List<Overlay> overlays = null;

	/**
	 * With a null map, addToMap, removeFromMap and zoomToSpan all return at once without doing
	 * anything.
	 */
	public OverlayManager(BaiduMap map) {
		baiduMap = map;
		if (overlayOptions == null) {
			overlayOptions = new ArrayList<OverlayOptions>();
		}
		if (overlays == null) {
			overlays = new ArrayList<Overlay>();
		}
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		if (baiduMap == null) {
			return;
		}
		// Clearing first means repeated calls replace the drawn overlays rather than stacking
		// duplicates.
		removeFromMap();
		// getOverlayOptions is called twice here, so a subclass should return the same content on
		// both calls.
		if (getOverlayOptions() != null) {
			overlayOptions.addAll(getOverlayOptions());
		}
		for (OverlayOptions option : overlayOptions) {
			// The returned Overlay handles are stored so removeFromMap and zoomToSpan can reach
			// them later.
			overlays.add(baiduMap.addOverlay(option));
		}
	}

	public final void removeFromMap() {
		if (baiduMap == null) {
			return;
		}
		for (Overlay mMarker : overlays) {
			mMarker.remove();
		}
		overlayOptions.clear();
		overlays.clear();
	}

	public void zoomToSpan() {
		// Only Marker overlays add points to the bounds; polylines and other shapes are skipped.
		if (baiduMap == null || overlays.size() <= 0) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay mMarker : overlays) {
			if (mMarker instanceof Marker) {
				builder.include(((Marker) mMarker).getPosition());
			}
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
				.build()));
	}
}
