// Stand-in for the Baidu location SDK BDLocation: one location fix with its address.
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    /** 定位精度(米) */
    public float getRadius() {
        // Always 0 in this stub, unlike the Baidu SDK, which gives the fix's accuracy radius in
        // meters.
        return 0f;
    }
}
