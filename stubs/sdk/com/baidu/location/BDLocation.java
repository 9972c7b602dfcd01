// Stand-in for the Baidu location SDK's BDLocation (the SDK is served by no registry): one fix,
// a network one (the position that the setting gives).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /**
     * Always network; the real SDK reports each fix's type.
     */
    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city of the fix; null unless the client's option asked for the address. */
    public String getCity() {
        return city;
    }
}
