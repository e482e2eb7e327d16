/*
 * Wraps a Baidu LocationClient that reports a location through the caller's listener, and builds a
 * Baidu static map image URL for a coordinate. The constructor creates the client from the context
 * held by LIVChaterData, applies options, then registers the listener; startLocOption and
 * stopLocOption only forward to the client. getUri takes its map key and mcode from the stored
 * connect response.
 */
package ralredor.mode.LocOption;

import android.text.TextUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * 类： LocOption
 * 描述：百度定位
 */
public class LocOption {
    /**
     * Public so callers can reach the client directly; it is set once in the constructor.
     */
    public LocationClient mLocationClient = null;

    /**
     * LIVChaterData must already hold a context before this runs, because the client is built from
     * it.
     */
    public LocOption(BDLocationListener myListener) {
        mLocationClient = new LocationClient(LIVChaterData.getInstance().getContext());
        initLocation();
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        // Coordinates come back in Baidu's bd09ll system, which is what the static map URL in
        // getUri is fed.
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setScanSpan(0);
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true);// 设置gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
        option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Returns null when no connect response is stored or its key or mcode is empty. Example: 31.2,
     * 121.5 puts "31.2,121.5" into both center and markers, so the marker sits at the map center.
     */
    public String getUri(double Latitude, double Longitude, String label,
            int width, int hight, int zoom) {
        String uri = null;
        String location = Latitude + "," + Longitude;
        if (LIVChaterData.getInstance().getLIVConnectResponse() != null) {
            String key = LIVChaterData.getInstance().getLIVConnectResponse()
                    .getContent().getMapKey();
            String mcode = LIVChaterData.getInstance().getLIVConnectResponse()
                    .getContent().getMcode();
            uri = "http://api.map.baidu.com/staticimage/v2?width=" + width + "&height="
                    + hight + "&center=" + location + "&zoom=" + zoom + "&ak=" + key
                    + "&mcode=" + mcode + "&scale=1&markers=" + location
                    + "&markerStyles=l,,0xf54336";
            // The URL is built first and discarded here when either credential is empty.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(mcode)) {
                uri = null;
            }
        }
        return uri;
    }

    /**
     * Results arrive on the listener registered in the constructor.
     */
    public void startLocOption() {
        mLocationClient.start();
    }

    public void stopLocOption() {
        mLocationClient.stop();
    }
}
