// Stand-in for the Baidu search SDK's BikingRouteResult (the SDK is served by no registry); the
// stand-in search plans no cycling routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

    BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
