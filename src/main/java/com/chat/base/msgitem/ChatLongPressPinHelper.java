package com.chat.base.msgitem;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.chanel.WKChannelType;
import com.chat.base.R;
import com.chat.base.entity.PopupMenuItem;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.ext.ContextExtKt;
import com.chat.base.ui.components.ActionBarMenuSubItem;
import com.chat.base.util.UserSpUtils;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds pin-related menu entries for a long-pressed message. onPinEvent receives the message and
 * a flag telling whether to notify all members.
 */
@StabilityInferred(parameters = 0)
public final class ChatLongPressPinHelper {
    @JvmField
    public static final int $stable = 8;

    @NotNull
    private final Context context;

    @NotNull
    final Function2<WKMsg, Boolean, Unit> onPinEvent;

    public ChatLongPressPinHelper(@NotNull Context context, @NotNull Function2<? super WKMsg, ? super Boolean, Unit> onPinEvent) {
        this.context = context;
        this.onPinEvent = (Function2<WKMsg, Boolean, Unit>) onPinEvent;
    }

    @Nullable
    public final PopupMenuItem createPinPopupMenuItem(@NotNull WKMsg message) {
        String loginUid = UserSpUtils.INSTANCE.getUid();
        // True when the login user does not hold the common member role.
        boolean isManager = !ChannelMemberDbKt.Companion.getInstance().
                hasMemberRoleCommon(loginUid, message.channelID, message.channelType);
        boolean blocked = message.flame == 1 || message.status != 1;
        boolean canPin = this.hasPinSupportedMessageType(message.type);
        // Null means no pin entry. The message must be in a group channel, shown to a non-common
        // member, have flame not 1 and status 1, and be of a supported type.
        if (message.channelType != WKChannelType.GROUP || !isManager || blocked || !canPin) {
            return null;
        }
        // remoteExtra must be non-null here.
        boolean isPinned = message.remoteExtra.is_pinned == 1;
        int titleId = isPinned ? R.string.cancelPin : R.string.pin;
        int iconId = isPinned ? R.mipmap.msg_unpin : R.mipmap.msg_pin;
        PopupMenuItem.IClick clickListener = new PopupMenuItem.IClick() {
            @Override
            public void onClick() {
                // Only the unpin case acts here, calling onPinEvent with false. Tapping the pin
                // entry returns without calling it.
                if (!isPinned) {
                    return;
                }
                ChatLongPressPinHelper.this.onPinEvent.invoke(message, false);
            }
        };
        String title = context.getString(titleId);
        return new PopupMenuItem(Objects.requireNonNull(title), iconId, clickListener);
    }

    // Message content types that can be pinned.
    private final boolean hasPinSupportedMessageType(int messageType) {
        // Rebuilt on every call; membership is checked by Integer equality.
        List<Integer> pinSupportedMessageType;
        pinSupportedMessageType = CollectionsKt.arrayListOf(
                WKMsgContentType.WK_TEXT, WKMsgContentType.WK_IMAGE, WKMsgContentType.WK_GIF,
                WKMsgContentType.WK_VIDEO, WKMsgContentType.WK_FILE, WKMsgContentType.WK_VOICE,
                WKMsgContentType.WK_NOTE, WKMsgContentType.WK_VECTOR_STICKER,
                WKMsgContentType.WK_EMOJI_STICKER, WKMsgContentType.WK_CARD,
                WKMsgContentType.WK_LOCATION, WKMsgContentType.WK_RICH_TEXT
        );
        return pinSupportedMessageType.contains(messageType);
    }

    /**
     * Returns two entries for the same message. The first calls onPinEvent with true, the second
     * with false.
     */
    @NotNull
    public final List<ActionBarMenuSubItem> createPinMoreActionBarMenuSubItemList(@NotNull WKMsg dataEntity) {
        ActionBarMenuSubItem sendNotifyItem = new ActionBarMenuSubItem(context, false, false, false);
        sendNotifyItem.setText(sendNotifyItem.getContext().getString(R.string.notify_all_group_member));
        sendNotifyItem.setTag(R.id.width_tag, 240);
        sendNotifyItem.setMultiline();
        sendNotifyItem.setOnClickListener(view -> onPinEvent.invoke(dataEntity, true));

        ActionBarMenuSubItem unPinOnlyItem = new ActionBarMenuSubItem(context, false, false, true);
        unPinOnlyItem.setText(unPinOnlyItem.getContext().getString(R.string.pin_only));
        // This local shadows the context field for the rest of the method.
        Context context = unPinOnlyItem.getContext();
        unPinOnlyItem.setTextColor(ContextExtKt.getCompatColor(context, R.color.red_FA5151));
        unPinOnlyItem.setTag(R.id.width_tag, 240);
        unPinOnlyItem.setMultiline();
        unPinOnlyItem.setOnClickListener(view -> onPinEvent.invoke(dataEntity, false));

        return CollectionsKt.listOf(sendNotifyItem, unPinOnlyItem);
    }
}
