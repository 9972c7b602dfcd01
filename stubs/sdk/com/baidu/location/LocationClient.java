// Stand-in for the Baidu location SDK's LocationClient (the SDK is served by no registry; the
// device's positioning is not rebuilt). Once started it reports, on the main thread, the position
// that the setting baidu.location gives as "latitude,longitude,city" (by default a point about
// 1.5 km from the first hospital of the stand-in server's data), again every scan span when that
// is 1000 ms or more, until stopped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String SETTING = "baidu.location";
    static final String DEFAULT_LOCATION = "30.2700,120.1550,杭州市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String[] parts = System.getProperty(SETTING, DEFAULT_LOCATION).split(",");
            BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    option.needAddress && parts.length > 2 ? parts[2].trim() : null);
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /**
     * The context is ignored, unlike the real client.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
