/*
 * Carries a search hit between screens as a Parcelable, rebuilt by reading fields in exactly the
 * order writeToParcel writes them.
 */
package com.chat.api.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.chat.api.entity.chanel.WKChannel;

/**
 * A channel whose messages match a local search, with the match count and matched text.
 * Parcelable: the search screens hand it to the result screen as the "result" extra.
 */
public class WKMessageSearchResult implements Parcelable {
    public WKChannel wkChannel;
    public int messageCount;
    public String searchableWord;
    public long orderSeq;
    public boolean isNote;

    public WKMessageSearchResult() {
    }

    /**
     * The order here must match writeToParcel (channel, count, word, order sequence, note flag);
     * swapping two reads would hand values to the wrong fields.
     */
    protected WKMessageSearchResult(Parcel in) {
        wkChannel = in.readParcelable(WKChannel.class.getClassLoader());
        messageCount = in.readInt();
        searchableWord = in.readString();
        orderSeq = in.readLong();
        // The flag travels as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        isNote = in.readByte() != 0;
    }

    /**
     * The Android Parcelable contract looks up this static CREATOR field to rebuild single
     * instances and arrays.
     */
    public static final Creator<WKMessageSearchResult> CREATOR = new Creator<WKMessageSearchResult>() {
        @Override
        public WKMessageSearchResult createFromParcel(Parcel in) {
            return new WKMessageSearchResult(in);
        }

        @Override
        public WKMessageSearchResult[] newArray(int size) {
            return new WKMessageSearchResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wkChannel, flags);
        dest.writeInt(messageCount);
        dest.writeString(searchableWord);
        dest.writeLong(orderSeq);
        dest.writeByte((byte) (isNote ? 1 : 0));
    }
}
