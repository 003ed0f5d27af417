/*
 * Lists four search categories, each pairing a numeric type code from 1 to 4 with a display title.
 * Parcelling stores only the constant's name through writeToParcel, and CREATOR rebuilds it with
 * valueOf. A renamed constant therefore will not read back, and a null or unknown string throws.
 */
package com.chat.uikit.search;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.parcelize.Parcelize;

import org.jetbrains.annotations.NotNull;

@Parcelize
public enum SearchMoreType implements Parcelable {
    UserMore(1,"联系人"),
    GroupMore(2,"群组"),
    MsgMore(3,"聊天记录"),
    NoteMore(4,"笔记");

    /**
     * Built once from values(), in declaration order, and returned by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int type;
    @NotNull
    private final String title;

    @NotNull
    public static EnumEntries<SearchMoreType> getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return type;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    SearchMoreType(int type, String title) {
        this.type = type;
        this.title = title;
    }

    @NotNull
    public static final Creator<SearchMoreType> CREATOR = new Creator<SearchMoreType>() {
        @Override
        public SearchMoreType createFromParcel(Parcel in) {
            return SearchMoreType.valueOf(in.readString());
        }

        @Override
        public SearchMoreType[] newArray(int size) {
            return new SearchMoreType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
