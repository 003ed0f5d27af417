/*
 * Converts between the AMap SDK's location types: a PoiItem to an AMapLocation and back, and a
 * reverse-geocode RegeocodeResult to a PoiItem. Each of the three public converters returns null
 * for null input. They also return null, after printing the stack trace, when any exception occurs
 * while copying fields. buildPoiItem has no such guard and throws instead. regeocodeToPoiItem only
 * chooses the POI title and then passes the field copying to buildPoiItem.
 */
package com.chat.map.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

public class DataConversionUtils {

    public static AMapLocation poiItemToLocation(PoiItem poiItem) {
        if (poiItem != null) {
            try {
                AMapLocation aMapLocation = new AMapLocation("lbs");
                aMapLocation.setAdCode(poiItem.getAdCode());
                // The four parts are concatenated with no separator, so province, city, district
                // and snippet run together as one string.
                aMapLocation.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                aMapLocation.setCity(poiItem.getCityName());
                aMapLocation.setCityCode(poiItem.getCityCode());
                aMapLocation.setDistrict(poiItem.getAdName());
                // A PoiItem without a LatLonPoint throws NullPointerException here, and the catch
                // below turns that into a null result.
                aMapLocation.setLatitude(poiItem.getLatLonPoint().getLatitude());
                aMapLocation.setLongitude(poiItem.getLatLonPoint().getLongitude());
                aMapLocation.setPoiName(poiItem.getTitle());
                aMapLocation.setProvince(poiItem.getProvinceName());
                // The street slot receives the POI's business area, and locationToPoiItem copies
                // the street back into the business area, so the two converters map these fields
                // onto each other.
                aMapLocation.setStreet(poiItem.getBusinessArea());
                return aMapLocation;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PoiItem locationToPoiItem(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            try {
                String description = aMapLocation.getDescription();
                // The title falls back in order: description, then POI name, then street, then the
                // placeholder. For example, an empty description and POI name with the street set
                // gives the street as the title.
                String poiName = TextUtils.isEmpty(description) ?
                        aMapLocation.getPoiName() : description;

                String address = TextUtils.isEmpty(poiName) ?
                        aMapLocation.getStreet() : poiName;

                String placeholderAddress = "[位置]";
                String poiAddress = TextUtils.isEmpty(address) ?
                        placeholderAddress : address;

                // The building id becomes the POI id and the full address becomes the snippet.
                PoiItem poiItem = new PoiItem(aMapLocation.getBuildingId(),
                        new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), poiAddress, aMapLocation.getAddress());
                poiItem.setAdCode(aMapLocation.getAdCode());
                poiItem.setAdName(aMapLocation.getDistrict());
                poiItem.setBusinessArea(aMapLocation.getStreet());
                poiItem.setCityCode(aMapLocation.getCityCode());
                poiItem.setCityName(aMapLocation.getCity());
                poiItem.setProvinceName(aMapLocation.getProvince());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PoiItem regeocodeToPoiItem(RegeocodeResult regeocodeResult) {
        if (regeocodeResult != null) {
            try {
                // The title chain is building, then neighborhood, then township, then the
                // placeholder, and each step is taken only while the current value is null or
                // empty.
                String poiName = regeocodeResult.getRegeocodeAddress().getBuilding();
                if (TextUtils.isEmpty(poiName)) {
                    poiName = regeocodeResult.getRegeocodeAddress().getNeighborhood();
                }
                if (TextUtils.isEmpty(poiName)) {
                    poiName = regeocodeResult.getRegeocodeAddress().getTownship();
                }
                String placeholderPoiName = "[位置]";
                if (TextUtils.isEmpty(poiName)) {
                    poiName = placeholderPoiName;
                }
                return buildPoiItem(regeocodeResult, poiName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @NonNull
    public static PoiItem buildPoiItem(RegeocodeResult regeocodeResult, String poiName) {
        // Nothing here is wrapped in try/catch, so a result missing its address or query throws to
        // the caller. The point is the one from the original query, and the building name becomes
        // the POI id.
        PoiItem poiItem = new PoiItem(regeocodeResult.getRegeocodeAddress().getBuilding(), regeocodeResult.getRegeocodeQuery().getPoint(), poiName, regeocodeResult.getRegeocodeAddress().getFormatAddress());
        poiItem.setAdCode(regeocodeResult.getRegeocodeAddress().getAdCode());
        poiItem.setAdName(regeocodeResult.getRegeocodeAddress().getDistrict());
        // Only the first business area is used, and the field stays unset when the list is null or
        // empty.
        if (regeocodeResult.getRegeocodeAddress().getBusinessAreas() != null && !regeocodeResult.getRegeocodeAddress().getBusinessAreas().isEmpty()) {
            poiItem.setBusinessArea(regeocodeResult.getRegeocodeAddress().getBusinessAreas().get(0).getName());
        }
        poiItem.setCityCode(regeocodeResult.getRegeocodeAddress().getCityCode());
        poiItem.setCityName(regeocodeResult.getRegeocodeAddress().getCity());
        poiItem.setProvinceName(regeocodeResult.getRegeocodeAddress().getProvince());
        return poiItem;
    }
}
