// Stand-in for the map vendor's location SDK (a device service that can't be had here): only the members the app calls.
package com.baidu.location;

/**
 * One fix. getLocType() is one of the Type constants, or 0 when there was no fix.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;

    int locType = 0;
    double latitude;
    double longitude;
    String locationDescribe;
    String country;
    String province;
    String city;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
