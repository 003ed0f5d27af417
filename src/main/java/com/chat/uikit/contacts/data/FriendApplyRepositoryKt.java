/*
 * Maps a NewFriendEntity from the API into a FriendApplyRecord, replacing each null string field
 * with an empty string.
 */
package com.chat.uikit.contacts.data;

import com.chat.api.entity.friend.NewFriendEntity;

public final class FriendApplyRepositoryKt {
    /**
     * The same mapping under a second name; it only delegates to convertToFriendApplyRecord.
     */
    public static final FriendApplyRecord toFriendApplyRecord(NewFriendEntity newFriendEntity) {
        return convertToFriendApplyRecord(newFriendEntity);
    }

    public static final FriendApplyRecord convertToFriendApplyRecord(NewFriendEntity entity) {
        // entity must be non-null, because reading entity.id throws NullPointerException
        // otherwise.
        long id = entity.id;
        String uid = entity.uid;
        // id and status are primitives and copy straight across, while each string falls back to
        // "". For example, an entity with a null remark yields a record whose remark is "".
        if (uid == null) {
            uid = "";
        }
        String toUid = entity.to_uid;
        if (toUid == null) {
            toUid = "";
        }
        String toName = entity.to_name;
        if (toName == null) {
            toName = "";
        }
        String remark = entity.remark;
        if (remark == null) {
            remark = "";
        }
        int status = entity.status;
        String token = entity.token;
        if (token == null) {
            token = "";
        }
        String createdAt = entity.created_at;
        if (createdAt == null) {
            createdAt = "";
        }
        return new FriendApplyRecord(id, uid, toUid, toName, remark, status, token, createdAt);
    }
}
