// Stand-in for the Baidu location SDK's BDLocation (the SDK is served by no registry): one fix.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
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
