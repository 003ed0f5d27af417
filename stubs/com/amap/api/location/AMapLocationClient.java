// Stand-in for AMap location SDK's AMapLocationClient (com.amap.api:location, left out of the pom: it
// locates through AMap's servers, which can't be had here). It reports the device's own fixes, as
// Android's LocationManager has them (its latest known fix, then each new one; with once-location
// only the first), refusing a mock fix unless allowed, on the main thread; with an address asked for,
// the fix takes the region and address of the nearest place the app's server stand-in serves
// (PlaceData). Without the location permission it reports AMap's permission error.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private static volatile boolean privacyContained;
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocationListener listener;

    /**
     * Never throws in this stub and reads none of the privacy answers, unlike the SDK's client,
     * which throws until the privacy show and agree calls have been made.
     */
    public AMapLocationClient(Context context) throws Exception {
        locationManager = context.getSystemService(LocationManager.class);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * The option's location mode and Wi-Fi scan flag are never read in this stub, while the SDK
     * chooses its location sources by them.
     */
    public void startLocation() {
        try {
            Location latest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (latest == null || fix.getTime() > latest.getTime())) latest = fix;
            }
            if (latest != null) report(latest);
            if (latest == null || !option.isOnceLocation()) {
                for (String provider : locationManager.getProviders(true)) {
                    locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo(e.toString());
            main.post(() -> deliver(failed));
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(Location fix) {
        AMapLocationClientOption asked = option;
        if (asked.isOnceLocation()) stopLocation();
        new Thread(() -> {
            AMapLocation location = new AMapLocation(fix);
            if (fix.isFromMockProvider() && !asked.isMockEnable()) {
                location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION);
                location.setErrorInfo("mock location");
            } else if (asked.isNeedAddress()) {
                try {
                    PoiItem place = PlaceData.nearest(PlaceData.load(), new LatLonPoint(fix.getLatitude(), fix.getLongitude()));
                    if (place != null) {
                        location.setProvince(place.getProvinceName());
                        location.setCity(place.getCityName());
                        location.setCityCode(place.getCityCode());
                        location.setDistrict(place.getAdName());
                        location.setAdCode(place.getAdCode());
                        location.setAddress(PlaceData.address(place));
                    }
                } catch (AMapException e) {
                    location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
                    location.setErrorInfo(e.getMessage());
                }
            }
            main.post(() -> deliver(location));
        }, "AMapLocationClient").start();
    }

    private void deliver(AMapLocation location) {
        AMapLocationListener current = listener;
        if (current != null) current.onLocationChanged(location);
    }
}
