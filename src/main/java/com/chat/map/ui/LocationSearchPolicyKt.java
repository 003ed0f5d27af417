/*
 * Turns a typed keyword and the current position into search requests, and decides whether an
 * unknown-host error may be retried. buildChoosePoiSearchSpec yields one spec or none.
 * buildSearchLocationSpecs yields an ordered list running from the narrowest search to the
 * broadest.
 */
package com.chat.map.ui;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationSearchPolicyKt {
    /**
     * This radius is attached only to the nearby spec, which is the first one built when both a
     * position and a city are known.
     */
    private static final int SEARCH_LOCATION_NEARBY_RADIUS_METERS = 5000;

    /**
     * With a limit of 1, only a first failure (retryCount 0) qualifies for a retry.
     */
    private static final int MAX_NETWORK_RETRY_COUNT = 1;

    public static final int AMAP_UNKNOWN_HOST_CODE = 1804;

    @Nullable
    public static final ChoosePoiSearchSpec buildChoosePoiSearchSpec(
            @NotNull String rawKeyword,
            @NotNull String fallbackKeyword,
            @NotNull String cityName,
            double currentLatitude,
            double currentLongitude
    ) {
        String keyword = StringsKt.trim((CharSequence) rawKeyword).toString();
        // The keyword is the trimmed rawKeyword, falling back to the trimmed fallbackKeyword; if
        // both are blank, no spec is built.
        if (StringsKt.isBlank(keyword)) {
            keyword = StringsKt.trim((CharSequence) fallbackKeyword).toString();
        }
        if (StringsKt.isBlank(keyword)) return null;

        // Here a position counts as known when either coordinate is non-zero. Without a known
        // position the city is dropped as well: for example (0.0, 0.0) gives city "" and null
        // coordinates.
        boolean hasCurrentLocation =
                currentLatitude != 0.0d || currentLongitude != 0.0d;
        return new ChoosePoiSearchSpec(
                keyword,
                hasCurrentLocation ? cityName : "",
                hasCurrentLocation ? Double.valueOf(currentLatitude) : null,
                hasCurrentLocation ? Double.valueOf(currentLongitude) : null
        );
    }

    @NotNull
    public static final List<SearchLocationSearchSpec> buildSearchLocationSpecs(
            @NotNull String rawKeyword,
            @NotNull String cityName,
            double currentLatitude,
            double currentLongitude
    ) {
        String keyword = StringsKt.trim((CharSequence) rawKeyword).toString();
        if (StringsKt.isBlank(keyword)) return CollectionsKt.emptyList();

        String normalizedCityName = StringsKt.trim((CharSequence) cityName).toString();
        // Unlike buildChoosePoiSearchSpec, this method counts a position as known only when both
        // coordinates are non-zero.
        boolean hasCurrentLocation =
                currentLatitude != 0.0d && currentLongitude != 0.0d;

        // Example: keyword cafe, city X and position (31.2, 121.5) give three specs in order:
        // nearby within 5000 m, then city-wide, then with no city. With a blank city, only the
        // last of these is built.
        List specs = new ArrayList();
        if (hasCurrentLocation && !StringsKt.isBlank(normalizedCityName)) {
            specs.add(new SearchLocationSearchSpec(
                    keyword,
                    normalizedCityName,
                    Double.valueOf(currentLatitude),
                    Double.valueOf(currentLongitude),
                    Integer.valueOf(SEARCH_LOCATION_NEARBY_RADIUS_METERS)
            ));
            specs.add(new SearchLocationSearchSpec(
                    keyword,
                    normalizedCityName,
                    null,
                    null,
                    null
            ));
        } else if (!StringsKt.isBlank(normalizedCityName)) {
            specs.add(new SearchLocationSearchSpec(
                    keyword,
                    normalizedCityName,
                    null,
                    null,
                    null
            ));
        }

        // The spec with no city and no position is always appended last, so a non-blank keyword
        // always yields at least one spec.
        specs.add(new SearchLocationSearchSpec(
                keyword,
                "",
                null,
                null,
                null
        ));

        return CollectionsKt.distinct((Iterable) specs);
    }

    public static final boolean isRetryableUnknownHost(int errorCode, int retryCount) {
        // Returns true only for error code 1804 while retryCount is below the limit: (1804, 0) is
        // true, while (1804, 1) and any other code are false.
        return errorCode == AMAP_UNKNOWN_HOST_CODE
                && retryCount < MAX_NETWORK_RETRY_COUNT;
    }
}
