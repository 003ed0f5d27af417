/*
 * Renders a chat row from a fixed layout under view type 97. The bubble shape is taken from the
 * neighbouring messages, and alignment and text colour follow the message direction.
 */
package com.chat.base.msgitem;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;

import com.chat.base.R;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.views.BubbleLayout;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class WKChatFormatErrorProvider extends WKChatBaseProvider {
    @JvmField
    public static final int $stable = WKChatBaseProvider.$stable;

    @Override
    public int getItemViewType() {
        // The same value is repeated as the third argument of setAll in setData.
        return 97;
    }

    @Nullable
    @Override
    public View getChatViewItem(@NotNull ViewGroup parent, @NotNull WKChatIteMsgFromType fromType) {
        // Inflates the same layout for every direction; direction-specific styling is applied in
        // setData.
        return LayoutInflater.from(getContext()).inflate(R.layout.chat_content_format_err_layout, parent, false);
    }

    @Override
    public void setData(int position, @NotNull View v, @NotNull WKUIChatMsgItemEntity uiMsgItemEntity, @NotNull WKChatIteMsgFromType fromType) {
        LinearLayout contentLayout = v.findViewById(R.id.contentLayout);
        TextView contentTv = v.findViewById(R.id.contentTv);
        BubbleLayout bubbleLayout = v.findViewById(R.id.bubbleLayout);
        // The bubble background type is chosen from the previous, current and next messages.
        bubbleLayout.setAll(getMsgBgType(uiMsgItemEntity.previousMsg, uiMsgItemEntity.wkMsg, uiMsgItemEntity.nextMsg), fromType, 97);
        // Sent rows align to the end with black text and received rows align to the start. Any
        // other direction keeps the layout's defaults.
        if (fromType == WKChatIteMsgFromType.SEND) {
            contentLayout.setGravity(Gravity.END);
            contentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else if (fromType == WKChatIteMsgFromType.RECEIVED) {
            contentLayout.setGravity(Gravity.START);
            contentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDark));
        }
        // Long presses are handled on the bubble, not on the whole row.
        addLongClick(bubbleLayout, uiMsgItemEntity.wkMsg);
    }
}
