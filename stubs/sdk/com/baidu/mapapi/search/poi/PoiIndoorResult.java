// Stand-in for the Baidu search SDK's PoiIndoorResult (the SDK is served by no registry); the
// stand-in search makes no indoor searches.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

    PoiIndoorResult(ERRORNO error) {
        super(error);
    }
}
