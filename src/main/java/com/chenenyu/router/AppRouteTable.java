package com.chenenyu.router;

import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;

import java.util.Map;

/**
 * The routes of the app module, one per @Route: "login" opens the login screen.
 */
public class AppRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> map) {
        // Callers open the login screen by this name, so renaming the key breaks them.
        map.put("login", UserLoginActivty.class);
    }
}
