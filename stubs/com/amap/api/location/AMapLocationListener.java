// Stand-in for AMap location SDK's AMapLocationListener (com.amap.api:location, left out of the pom;
// see AMapLocationClient): receives the client's fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
