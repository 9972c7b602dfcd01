// Stand-in for the Baidu search SDK's PoiResult (the SDK is served by no registry): one page of the
// places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois;
    private final int pageNum;
    private final int totalPoiNum;
    private final int totalPageNum;

    PoiResult(ERRORNO error, List<PoiInfo> pois, int pageNum, int totalPoiNum, int totalPageNum) {
        super(error);
        this.pois = pois;
        this.pageNum = pageNum;
        this.totalPoiNum = totalPoiNum;
        this.totalPageNum = totalPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getCurrentPageNum() {
        return pageNum;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
