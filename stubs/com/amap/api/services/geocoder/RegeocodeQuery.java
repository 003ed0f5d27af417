// Stand-in for AMap search SDK's RegeocodeQuery (see GeocodeSearch): the point to name and the radius to
// look in (metres); the point is taken as given, in the coordinates the place data uses.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() { return point; }
    public float getRadius() { return radius; }
}
