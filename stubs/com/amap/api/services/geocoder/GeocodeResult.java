// Stand-in for AMap search SDK's GeocodeResult (see GeocodeSearch): named by its listener; the app
// geocodes no addresses, so no search makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
