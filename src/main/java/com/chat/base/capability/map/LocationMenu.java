/*
 * Holds one place for the map screen as an immutable value: all four fields are final, set once by
 * the constructor and returned unchanged by the getters.
 */
package com.chat.base.capability.map;

import android.content.Context;

/**
 * A place to show on the map screen: its address text and coordinates.
 */
public final class LocationMenu {
    public final Context context;
    public final String address;
    /**
     * Stored exactly as given; no range check is made on either coordinate.
     */
    public final double latitude;
    public final double longitude;

    public LocationMenu(Context context, String address, double latitude, double longitude) {
        this.context = context;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Context getContext() {
        return context;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
