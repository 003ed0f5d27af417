// Stand-in for AMap search SDK's PoiSearch (com.amap.api:search, left out of the pom: it asks AMap's
// servers, which can't be had here). It answers from the places the app's server stand-in serves
// (PlaceData): those whose name, address, type, district or city holds the query's keyword, in its city
// (name or code) when one is given, within its bound's radius when one is set (nearest first), one page
// of them; the result reaches the listener on the main thread with AMap's code (1000 on success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private volatile OnPoiSearchListener listener;

    /**
     * The context is ignored and nothing is thrown here, unlike AMap's PoiSearch, which throws
     * AMapException when its privacy terms have not been agreed.
     */
    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = search();
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            PoiResult answer = result;
            int answerCode = code;
            main.post(() -> {
                OnPoiSearchListener current = listener;
                if (current != null) current.onPoiSearched(answer, answerCode);
            });
        }, "PoiSearch").start();
    }

    private PoiResult search() throws AMapException {
        String keyword = query.getQueryString().trim().toLowerCase(Locale.ROOT);
        String city = query.getCity().trim();
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem place : PlaceData.load()) {
            String text = (place.getTitle() + "\n" + place.getSnippet() + "\n" + place.getTypeDes() + "\n"
                    + place.getAdName() + "\n" + place.getCityName()).toLowerCase(Locale.ROOT);
            if (!text.contains(keyword)) continue;
            // A given city strictly excludes places of other cities here, unlike AMap's search,
            // where the city only ranks results unless city limiting is set.
            if (!city.isEmpty() && !city.equals(place.getCityCode()) && !city.equalsIgnoreCase(place.getCityName())
                    && !city.equals(place.getAdCode())) continue;
            if (bound != null) {
                place.setDistance(PlaceData.distance(bound.getCenter(), place.getLatLonPoint()));
                if (place.getDistance() > bound.getRange()) continue;
            }
            found.add(place);
        }
        if (bound != null) found.sort(Comparator.comparingInt(PoiItem::getDistance));
        int from = Math.min(Math.max(query.getPageNum() - 1, 0) * query.getPageSize(), found.size());
        int to = Math.min(from + query.getPageSize(), found.size());
        return new PoiResult(new ArrayList<>(found.subList(from, to)));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The category ctgr is ignored here, unlike AMap's Query, which narrows results to that
         * category.
         */
        public Query(String query, String ctgr, String city) {
            this.queryString = query == null ? "" : query;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() { return queryString; }
        public String getCity() { return city; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return range; }
    }
}
