// Stand-in for AMap 3D map SDK's BitmapDescriptorFactory (see MapView): a marker icon from a resource.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
