package com.chat.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

/**
 * Selectable label carrying its member channels; parcelled as selection flag, name, id, then
 * members.
 */
public class ChooseLabelEntity implements Parcelable {
    public boolean isSelected;
    public String labelName;
    public String labelId;
    public List<WKChannel> members;

    /**
     * Reads must follow writeToParcel's order exactly; reordering either side shifts every later
     * field.
     */
    public ChooseLabelEntity(Parcel in) {
        isSelected = in.readByte() != 0;
        labelName = in.readString();
        labelId = in.readString();
        members = in.createTypedArrayList(WKChannel.CREATOR);
    }

    public static final Creator<ChooseLabelEntity> CREATOR = new Creator<ChooseLabelEntity>() {
        @Override
        public ChooseLabelEntity createFromParcel(Parcel in) {
            return new ChooseLabelEntity(in);
        }

        @Override
        public ChooseLabelEntity[] newArray(int size) {
            return new ChooseLabelEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(labelName);
        dest.writeString(labelId);
        // A null list is written as a -1 marker and createTypedArrayList reads it back as null.
        dest.writeTypedList(members);
    }

    public ChooseLabelEntity() {
    }
}
