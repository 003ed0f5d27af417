/*
 * Carries a HashMap<String, Object> of channel extras through an Android Parcel as a single JSON
 * string. write converts the map with ChannelExtras.fromLegacy and toJson, and create reads that
 * string back and rebuilds a map with toLegacyMap. The private constructor leaves INSTANCE as the
 * only instance.
 */
package com.chat.api.entity.chanel;

import android.os.Parcel;

import java.util.HashMap;

import kotlinx.parcelize.Parceler;

import org.jetbrains.annotations.NotNull;

public final class ChannelExtraMapParceler implements Parceler<HashMap<String, Object>> {

    @NotNull
    public static final ChannelExtraMapParceler INSTANCE = new ChannelExtraMapParceler();

    private ChannelExtraMapParceler() {
    }

    @Override
    @NotNull
    public HashMap<String, Object> create(@NotNull Parcel parcel) {
        return ChannelExtras.Companion.fromJson(parcel.readString()).toLegacyMap();
    }

    @Override
    @NotNull
    public HashMap<String, Object>[] newArray(int size) {
        return Parceler.DefaultImpls.newArray(this, size);
    }

    @Override
    public void write(@NotNull HashMap<String, Object> value, @NotNull Parcel parcel, int flags) {
        parcel.writeString(ChannelExtras.Companion.fromLegacy(value).toJson());
    }
}
