// Stand-in for the map vendor's location SDK (a device service that can't be had here): only the members the app calls.
package com.baidu.location;

/**
 * Receives the fixes of a LocationClient, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int type);
}
