// Stand-in for AMap search SDK's PoiResult (see PoiSearch): one page of the places found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public final class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public final ArrayList<PoiItem> getPois() {
        return pois;
    }
}
