// Stand-in for com.chenenyu.router.Router (chenenyu Router runtime, not served by any registry): the
// members the app calls, under the one-letter names it calls them by. Route tables fill one map of
// path to activity; a(path)...c(context) starts the activity routed to the path.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Routes paths to activities. */
public final class Router {

    private static final Map<String, Class<?>> routes = new HashMap<String, Class<?>>();
    private static Configuration configuration;

    private Router() {
    }

    /** initialize */
    public static void a(Configuration config) {
        configuration = config;
    }

    /** handleRouteTable */
    public static void b(RouteTable table) {
        table.handle(routes);
        if (configuration != null && configuration.debuggable) {
            Log.d("Router", "routes: " + routes);
        }
    }

    /** build */
    public static IRouter a(String path) {
        return new Request(path);
    }

    private static final class Request implements IRouter {
        private final String path;
        private int requestCode = -1;

        Request(String path) {
            this.path = path;
        }

        @Override
        public IRouter a(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public void c(Context context) {
            Class<?> target = routes.get(path);
            if (target == null) {
                Log.w("Router", "no route for " + path);
                return;
            }
            Intent intent = new Intent(context, target);
            if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
