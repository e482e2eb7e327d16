// Stand-in for the map vendor's location SDK (a device service that can't be had here): only the members the app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device's last known location from Android's LocationManager: start() posts one fix
 * to the registered listeners on the main thread (GPS first when the options allow it, then the
 * network provider), with the address from Android's Geocoder when asked for. No fix gives a
 * location of type 0.
 */
public class LocationClient {
    private Context context;
    private LocationClientOption option = new LocationClientOption();
    private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(report);
    }

    /** A fix that start() posted and that has not gone out yet is dropped. */
    public void stop() {
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        BDLocation bdLocation = new BDLocation();
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            if (option.openGps) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                bdLocation.locType = BDLocation.TypeGpsLocation;
            }
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                bdLocation.locType = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            location = null;
        }
        if (location == null) {
            bdLocation.locType = 0;
            return bdLocation;
        }
        bdLocation.latitude = location.getLatitude();
        bdLocation.longitude = location.getLongitude();
        if ((option.isNeedAddress || option.isNeedLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (option.isNeedAddress) {
                        bdLocation.country = address.getCountryName();
                        bdLocation.province = address.getAdminArea();
                        bdLocation.city = address.getLocality();
                    }
                    if (option.isNeedLocationDescribe) {
                        bdLocation.locationDescribe = address.getMaxAddressLineIndex() >= 0
                                ? address.getAddressLine(0) : address.getFeatureName();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bdLocation;
    }
}
