/*
 * Turns an update model into a sign update, or null when the parameter uid is null or blank, or
 * when both sign lists are null.
 */
package com.lorvevan.wukongim.entity;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateGroupMemberModelKt {
    @Nullable
    public static final GroupMemberSignUpdate toGroupMemberSignUpdateOrNull(@NotNull UpdateGroupMemberModel model) {
        String uid = model.getParam().getUid();
        // a blank uid counts as missing
        if (uid == null || StringsKt.isBlank(uid)) {
            return null;
        }
        // One non-null list is enough; the other list is passed on as null.
        if (model.getParam().getSign_list() == null && model.getParam().getSign_list_v2() == null) {
            return null;
        }
        return new GroupMemberSignUpdate(model.getChannel_id(), uid, model.getParam().getSign_list(), model.getParam().getSign_list_v2());
    }
}
