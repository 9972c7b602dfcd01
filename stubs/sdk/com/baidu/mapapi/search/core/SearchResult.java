// Stand-in for the Baidu search SDK's SearchResult (the SDK is served by no registry): the outcome
// of a search, NO_ERROR or the reason it found nothing.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only four of the SDK's many codes are kept.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NOT_SUPPORT_BUS_2CITY, ST_EN_TOO_NEAR
    }

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
