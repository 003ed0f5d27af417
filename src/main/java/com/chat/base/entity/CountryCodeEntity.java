/*
 * Carries a picked dialling code between screens through Android's Parcel. writeToParcel writes
 * the three strings, and CREATOR rebuilds the object with the protected constructor, which reads
 * them back in the same order.
 */
package com.chat.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country dialling code as the area-code picker returns it: code in the "0086" form, the
 * country name and its index letter.
 */
public class CountryCodeEntity implements Parcelable {
    public String code;
    public String name;
    public String pying;

    public CountryCodeEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two reads would silently mix
     * up code, name and index letter.
     */
    protected CountryCodeEntity(Parcel in) {
        code = in.readString();
        name = in.readString();
        pying = in.readString();
    }

    public String getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(pying);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<CountryCodeEntity> CREATOR = new Creator<CountryCodeEntity>() {
        @Override
        public CountryCodeEntity createFromParcel(Parcel in) {
            return new CountryCodeEntity(in);
        }

        @Override
        public CountryCodeEntity[] newArray(int size) {
            return new CountryCodeEntity[size];
        }
    };
}
