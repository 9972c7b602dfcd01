package com.lanbevo.lanrelor.rubiknavigation.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * Shows one page of a POI search on the map; the subclass supplies the markers, each with the
 * place's index in the page under "index", and a click on one of them comes to onPoiClick.
 */
public abstract class PoiOverlay extends OverlayManager {

	protected PoiResult poiResult = null;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	/**
	 * Called with the index of the place whose marker was clicked; true when handled.
	 */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle extraInfo = marker.getExtraInfo();
		// Markers of other overlays, or markers with no extra info, are left for others to handle.
		if (!overlays.contains(marker) || extraInfo == null) {
			return false;
		}
		// A marker without "index" reads as 0, the first place of the page.
		return onPoiClick(extraInfo.getInt("index"));
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		// Polyline clicks are never handled here.
		return false;
	}
}
