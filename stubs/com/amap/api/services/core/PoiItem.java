// Stand-in for AMap search SDK's PoiItem (see AMapException): a place with its position, name,
// address (snippet), region names and codes, and its distance from a search's centre.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Distance stays -1 until something sets it, as PlaceData.nearest does. writeToParcel and CREATOR
 * must keep one field order, since each field is read back by position alone; a new field has to
 * go into the same place in both.
 */
public class PoiItem implements Parcelable {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String adName;
    private String adCode;
    private String businessArea;
    private String typeDes;
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getBusinessArea() { return businessArea; }
    public void setBusinessArea(String businessArea) { this.businessArea = businessArea; }
    public String getTypeDes() { return typeDes; }
    public void setTypeDes(String typeDes) { this.typeDes = typeDes; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(poiId);
        out.writeParcelable(latLonPoint, flags);
        out.writeString(title);
        out.writeString(snippet);
        out.writeString(provinceName);
        out.writeString(cityName);
        out.writeString(cityCode);
        out.writeString(adName);
        out.writeString(adCode);
        out.writeString(businessArea);
        out.writeString(typeDes);
        out.writeInt(distance);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            PoiItem item = new PoiItem(in.readString(), in.readParcelable(LatLonPoint.class.getClassLoader()),
                    in.readString(), in.readString());
            item.provinceName = in.readString();
            item.cityName = in.readString();
            item.cityCode = in.readString();
            item.adName = in.readString();
            item.adCode = in.readString();
            item.businessArea = in.readString();
            item.typeDes = in.readString();
            item.distance = in.readInt();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
