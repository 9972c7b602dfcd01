// Stand-in for com.chenenyu.router.RouteTable (chenenyu Router runtime, not served by any registry):
// a table that puts its paths and activities into the router's map.
package com.chenenyu.router;

import java.util.Map;

public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
