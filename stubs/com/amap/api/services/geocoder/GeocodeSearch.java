// Stand-in for AMap search SDK's GeocodeSearch (com.amap.api:search, left out of the pom: it asks
// AMap's servers, which can't be had here). A point's address is that of the nearest place the app's
// server stand-in serves (PlaceData) within the query's radius, or none; it reaches the listener on the
// main thread with AMap's code (1000 on success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private volatile OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RegeocodeResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                RegeocodeAddress address = new RegeocodeAddress();
                PoiItem nearest = PlaceData.nearest(PlaceData.load(), query.getPoint());
                if (nearest != null && nearest.getDistance() <= query.getRadius()) {
                    address.formatAddress = PlaceData.address(nearest);
                    address.province = nearest.getProvinceName();
                    address.city = nearest.getCityName();
                    address.cityCode = nearest.getCityCode();
                    address.district = nearest.getAdName();
                    address.adCode = nearest.getAdCode();
                    address.building = nearest.getTitle();
                }
                result = new RegeocodeResult(query, address);
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            RegeocodeResult answer = result;
            int answerCode = code;
            main.post(() -> {
                OnGeocodeSearchListener current = listener;
                if (current != null) current.onRegeocodeSearched(answer, answerCode);
            });
        }, "GeocodeSearch").start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
