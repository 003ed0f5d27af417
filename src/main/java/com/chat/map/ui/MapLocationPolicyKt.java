/*
 * Helpers for a POI list screen: index clamping, a stable key for each POI, merging paged search
 * results without duplicates, and the comma-joined text used when sharing a place. mergePoiItems
 * relies on getPoiKey for its duplicate check.
 */
package com.chat.map.ui;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapLocationPolicyKt {
    public static final int clampIndex(int index, int listSize) {
        if (listSize <= 0) return 0;
        // Examples: (7, 3) gives 2, (-1, 5) gives 0, and any index with a size of 0 or below gives
        // 0.
        return RangesKt.coerceIn(index, 0, listSize - 1);
    }

    public static final boolean hasAnyPositive(int firstCount, int secondCount) {
        return firstCount > 0 || secondCount > 0;
    }

    @NotNull
    public static final String getPoiKey(@NotNull PoiItem poi) {
        LatLonPoint currentLatLng = poi.getLatLonPoint();
        // Without a usable POI id, the key is built from coordinates and title. For example, 39.9,
        // 116.4 and title A give 39.9_116.4_A, and a missing point gives null_null_A.
        if (poi.getPoiId() == null || StringsKt.isBlank(poi.getPoiId())) {
            Double latitude = currentLatLng != null ? Double.valueOf(currentLatLng.getLatitude()) : null;
            Double longitude = currentLatLng != null
                    ? Double.valueOf(currentLatLng.getLongitude())
                    : null;
            String rawTitle = poi.getTitle();
            String titleSafe = rawTitle == null ? "" : rawTitle;
            return String.valueOf(latitude) + "_" + longitude + "_" + titleSafe;
        }

        return poi.getPoiId();
    }

    @NotNull
    public static final List<PoiItem> mergePoiItems(
        @NotNull List<? extends PoiItem> currentItems,
        @NotNull List<? extends PoiItem> pageItems,
        @Nullable PoiItem firstItemCache,
        int pageNum,
        boolean usePagedMergeStrategy) {
        List mergedSource;
        // Page 1 rebuilds the list from scratch and ignores currentItems, placing the cached first
        // item ahead of the page only when the paged strategy is on. Any other page number appends
        // the page to currentItems.
        if (pageNum == 1) {
            List result = CollectionsKt.createListBuilder();
            if (usePagedMergeStrategy) {
                if (firstItemCache != null) {
                    result.add(firstItemCache);
                }
            }
            result.addAll((Collection) pageItems);
            mergedSource = CollectionsKt.build(result);
        } else {
            mergedSource = CollectionsKt.plus((Collection) currentItems, (Iterable) pageItems);
        }

        Set seenKeys = new HashSet();
        List<PoiItem> mergedItems = new ArrayList<>();

        // The first item with a given key wins and order is kept, so on page 1 a cached first item
        // hides a later copy of itself.
        for (Object item : (Iterable)mergedSource) {
            if (seenKeys.add(getPoiKey((PoiItem)item))) {
                mergedItems.add((PoiItem)item);
            }
        }

        return mergedItems;
    }

    @Nullable
    public static final String buildShareText(@NotNull PoiItem poiItem, @NotNull String location) {
        // Returns null when the POI has no point or the location text is blank.
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        if (latLonPoint == null) {
            return null;
        }

        if (StringsKt.isBlank(location)) {
            return null;
        }

        // The output order is longitude, latitude, title, snippet, location. For example, 116.4,
        // 39.9, title A, no snippet and location L give 116.4,39.9,A,,L.
        double longitude = latLonPoint.getLongitude();
        double latitude = latLonPoint.getLatitude();
        String rawTitle = poiItem.getTitle();
        String titleSafe = rawTitle == null ? "" : rawTitle;
        String rawSnippet = poiItem.getSnippet();
        String snippet = rawSnippet == null ? "" : rawSnippet;

        return longitude + "," + latitude + "," + titleSafe + "," + snippet + "," + location;
    }
}
