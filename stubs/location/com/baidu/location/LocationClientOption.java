// Stand-in for the map vendor's location SDK (a device service that can't be had here): only the members the app calls.
package com.baidu.location;

/**
 * Options of a LocationClient. GPS use, the address and the place description take effect; the
 * others are accepted and have no effect here (one fix per start, coordinates as the device gives
 * them).
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps = false;
    boolean isNeedAddress = false;
    boolean isNeedLocationDescribe = false;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }
}
