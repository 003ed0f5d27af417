/*
 * Describes which remark the user is editing, a group's or a user's, as a Parcelable value that
 * can travel between Android components. Each variant carries the target id and the current remark
 * text, and it supplies the string resources for the screen title and the input label. Both
 * variants write the id first and the remark second, and their Creator reads the two strings back
 * in that same order.
 */
package com.chat.uikit.remark;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.uikit.R;

import kotlin.jvm.JvmField;

import kotlinx.parcelize.Parcelize;

import org.jetbrains.annotations.NotNull;

@Parcelize
public interface UpdateRemarkType extends Parcelable {
    /**
     * Both variants return R.string.remark here, so only the title tells a group remark apart from
     * a user remark.
     */
    int getLabelRes();

    @NotNull
    String getRemark();

    /**
     * Group remarks return R.string.set_group_remark and user remarks return R.string.set_remark.
     */
    int getTitleRes();

    @StabilityInferred(parameters = 1)
    final class GroupRemark implements UpdateRemarkType {
        @JvmField
        public static final int $stable = 0;
        @NotNull
        public static final Parcelable.Creator<GroupRemark> CREATOR = new Creator();
        @NotNull
        private final String groupId;
        @NotNull
        private final String remark;

        public GroupRemark(@NotNull String groupId, @NotNull String remark) {
            this.groupId = groupId;
            this.remark = remark;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @NotNull
        public final String getGroupId() {
            return this.groupId;
        }

        @Override
        public int getLabelRes() {
            return R.string.remark;
        }

        @Override
        @NotNull
        public String getRemark() {
            return this.remark;
        }

        @Override
        public int getTitleRes() {
            return R.string.set_group_remark;
        }

        @Override
        public final void writeToParcel(@NotNull Parcel parcel, int flags) {
            // The write order, groupId then remark, must match the read order in createFromParcel,
            // or the two values arrive swapped.
            parcel.writeString(this.groupId);
            parcel.writeString(this.remark);
        }

        public static final class Creator implements Parcelable.Creator<GroupRemark> {
            @Override
            public final GroupRemark createFromParcel(Parcel parcel) {
                // Java evaluates arguments left to right, so the first readString yields groupId
                // and the second yields remark, matching writeToParcel.
                return new GroupRemark(parcel.readString(), parcel.readString());
            }

            @Override
            public final GroupRemark[] newArray(int i) {
                return new GroupRemark[i];
            }
        }
    }

    @StabilityInferred(parameters = 1)
    final class UserRemark implements UpdateRemarkType {
        @JvmField
        public static final int $stable = 0;
        @NotNull
        public static final Parcelable.Creator<UserRemark> CREATOR = new Creator();
        @NotNull
        private final String remark;
        @NotNull
        private final String userId;

        /**
         * The argument order is userId then remark, the same order that writeToParcel writes and
         * createFromParcel reads.
         */
        public UserRemark(@NotNull String userId, @NotNull String remark) {
            this.userId = userId;
            this.remark = remark;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public int getLabelRes() {
            return R.string.remark;
        }

        @Override
        @NotNull
        public String getRemark() {
            return this.remark;
        }

        @Override
        public int getTitleRes() {
            return R.string.set_remark;
        }

        @NotNull
        public final String getUserId() {
            return this.userId;
        }

        @Override
        public final void writeToParcel(@NotNull Parcel parcel, int flags) {
            // This order must stay in step with the two readString calls in createFromParcel
            // below.
            parcel.writeString(this.userId);
            parcel.writeString(this.remark);
        }

        public static final class Creator implements Parcelable.Creator<UserRemark> {
            @Override
            public final UserRemark createFromParcel(Parcel parcel) {
                return new UserRemark(parcel.readString(), parcel.readString());
            }

            @Override
            public final UserRemark[] newArray(int i) {
                return new UserRemark[i];
            }
        }
    }
}
