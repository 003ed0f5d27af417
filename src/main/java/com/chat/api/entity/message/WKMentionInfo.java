/*
 * Records whether a message mentions the current user and which uids it mentions. It carries that
 * data across Android Parcels and into a JSON object.
 */
package com.chat.api.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WKMentionInfo implements Parcelable {
    public boolean isMentionMe;
    public List<String> uids;


    /**
     * Reads the fields in the order writeToParcel writes them: first the flag byte, then the
     * string list. Changing only one side breaks unparcelling.
     */
    public WKMentionInfo(Parcel in) {
        isMentionMe = in.readByte() != 0;
        uids = in.createStringArrayList();
    }

    public WKMentionInfo() {
    }

    public static final Creator<WKMentionInfo> CREATOR = new Creator<WKMentionInfo>() {
        @Override
        public WKMentionInfo createFromParcel(Parcel in) {
            return new WKMentionInfo(in);
        }

        @Override
        public WKMentionInfo[] newArray(int size) {
            return new WKMentionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject encodeMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isMentionMe", isMentionMe);
            // When uids is null, null is put, and org.json's put removes the key instead of
            // storing it. The JSON then has no uids entry at all.
            jsonObject.put("uids", uids == null ? null : new JSONArray(uids));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader treats any nonzero byte as true, so writing 1 or 0 round-trips the flag.
        dest.writeByte((byte) (isMentionMe ? 1 : 0));
        dest.writeStringList(uids);
    }
}
