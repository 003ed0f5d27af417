// Part of the AMap search and location stand-ins (see PoiSearch, GeocodeSearch, AMapLocationClient):
// the places AMap's servers would answer from, read from the app's server stand-in (map/places,
// under the app's configured API address), and the distance between two points.
package com.amap.api.services.core;

import android.location.Location;

import com.chat.api.WKApiConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {
    private PlaceData() {}

    public static List<PoiItem> load() throws AMapException {
        try (InputStream in = new URL(WKApiConfig.baseUrl + "map/places").openStream()) {
            JSONArray places = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<PoiItem> items = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                PoiItem item = new PoiItem(p.getString("id"), new LatLonPoint(p.getDouble("lat"), p.getDouble("lng")),
                        p.getString("title"), p.getString("address"));
                item.setProvinceName(p.getString("province"));
                item.setCityName(p.getString("city"));
                item.setCityCode(p.getString("citycode"));
                item.setAdName(p.getString("district"));
                item.setAdCode(p.getString("adcode"));
                item.setTypeDes(p.getString("type"));
                items.add(item);
            }
            return items;
        } catch (UnknownHostException e) {
            throw new AMapException(e.toString(), 1, "", AMapException.CODE_AMAP_CLIENT_UNKNOWNHOST_EXCEPTION);
        } catch (IOException | JSONException e) {
            throw new AMapException(e.toString(), 1, "", AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
    }

    /** Metres from [from] to [to]. */
    public static int distance(LatLonPoint from, LatLonPoint to) {
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
        return Math.round(result[0]);
    }

    /** The place nearest to [point], or null when there are none. */
    public static PoiItem nearest(List<PoiItem> places, LatLonPoint point) {
        PoiItem nearest = null;
        for (PoiItem place : places) {
            place.setDistance(distance(point, place.getLatLonPoint()));
            if (nearest == null || place.getDistance() < nearest.getDistance()) nearest = place;
        }
        return nearest;
    }

    /** A place's full address, as AMap writes one: city, district, street address. */
    public static String address(PoiItem place) {
        return place.getCityName() + place.getAdName() + place.getSnippet();
    }
}
