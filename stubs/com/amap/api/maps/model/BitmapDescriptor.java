// Stand-in for AMap 3D map SDK's BitmapDescriptor (see MapView): a marker's icon, as a drawable resource.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
