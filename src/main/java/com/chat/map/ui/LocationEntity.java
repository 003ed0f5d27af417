/*
 * Holds a chosen place, with its coordinates, title, address and a selected flag, and can travel
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order.
 */
package com.chat.map.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 自定义的POI信息
 */
public class LocationEntity implements Parcelable {
    //纬度
    public double latitude;
    //经度
    public double longitude;
    //位置名称
    public String title;
    //位置详细地址
    public String address;
    //是否选中
    public boolean choosed;

    /**
     * 构造函数
     *
     * @param in 包裹版的位置信息实体类
     */
    public LocationEntity(Parcel in) {
        // The read order must match writeToParcel exactly: two doubles, two strings, then one
        // byte.
        latitude = in.readDouble();
        longitude = in.readDouble();
        title = in.readString();
        address = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        choosed = in.readByte() != 0;
    }

    public static final Creator<LocationEntity> CREATOR =
            new Creator<LocationEntity>() {
                /**
                 * 从包裹中拿到位置信息
                 * @param parcel 包裹的实体类
                 * @return 位置信息实体类
                 */
                @Override
                public LocationEntity createFromParcel(Parcel parcel) {
                    return new LocationEntity(parcel);
                }

                /**
                 *  创建数组
                 * @param i 数组的大小
                 * @return 对应大小的数组
                 */
                @Override
                public LocationEntity[] newArray(int i) {
                    return new LocationEntity[i];
                }
            };

    /**
     * Leaves every field at its default: 0.0 coordinates, null strings and not selected.
     */
    public LocationEntity() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order or adding a field requires the same change in the Parcel
        // constructor, or every later field reads the wrong bytes.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeByte((byte) (choosed ? 1 : 0));
    }
}
