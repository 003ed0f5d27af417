// Stand-in for AMap 3D map SDK's Marker (see MapView): a marker added to the map: its options.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
