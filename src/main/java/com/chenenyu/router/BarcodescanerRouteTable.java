package com.chenenyu.router;

import java.util.Map;

/**
 * The routes of the barcode-scanner module ("barCodeScanerwd"): it declares no @Route.
 */
public class BarcodescanerRouteTable implements RouteTable {

    /**
     * Left empty: the module declares no route to register.
     */
    @Override
    public void handle(Map<String, Class<?>> map) {
    }
}
