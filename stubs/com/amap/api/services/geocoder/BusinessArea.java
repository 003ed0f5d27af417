// Stand-in for AMap search SDK's BusinessArea (see GeocodeSearch): a named business area; the place
// data names none.
package com.amap.api.services.geocoder;

public class BusinessArea {
    private final String name;

    BusinessArea(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
