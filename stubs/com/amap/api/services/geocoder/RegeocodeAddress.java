// Stand-in for AMap search SDK's RegeocodeAddress (see GeocodeSearch): a point's address and the
// names and codes of its region; a field no place gave is empty.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public final class RegeocodeAddress {
    String formatAddress = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String building = "";
    final List<BusinessArea> businessAreas = new ArrayList<>();

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getAdCode() { return adCode; }
    public String getTownship() { return ""; }
    public String getNeighborhood() { return ""; }
    public String getBuilding() { return building; }
    public List<BusinessArea> getBusinessAreas() { return businessAreas; }
}
