// Stand-in for the Baidu search SDK's PoiSearch (the SDK's web service is reached by no package).
// It answers from the stand-in's places (see Places): a bound search gives the places whose name or
// tags hold the keyword and that lie inside the box, in the data file's order, 10 a page (a page
// past the end is empty; nothing found at all is RESULT_NOT_FOUND); a detail search gives the
// place with the uid. Results arrive on the main thread, as the SDK's do.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (JSONObject place : Places.all()) {
            boolean named = place.optString("name").contains(option.keyword) || place.optString("tags").contains(option.keyword);
            if (named && option.bound.contains(Places.location(place))) {
                found.add(poiInfo(place));
            }
        }
        int from = Math.min(found.size(), option.pageNum * PAGE_CAPACITY);
        final PoiResult result = new PoiResult(found.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR,
                new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY))),
                option.pageNum, found.size(), (found.size() + PAGE_CAPACITY - 1) / PAGE_CAPACITY);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo poi = null;
        for (JSONObject place : Places.all()) {
            if (place.optString("uid").equals(option.uid)) {
                poi = poiInfo(place);
            }
        }
        final PoiDetailResult result = new PoiDetailResult(poi == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR, poi);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    private static PoiInfo poiInfo(JSONObject place) {
        PoiInfo info = new PoiInfo();
        info.uid = place.optString("uid");
        info.name = place.optString("name");
        info.address = place.optString("address");
        info.phoneNum = place.optString("phone");
        info.location = Places.location(place);
        return info;
    }
}
