/*
 * Renders a chat row from a fixed layout under view type 98, with the bubble shape taken from the
 * neighbouring messages. Sent and received rows change only alignment and text colour. Any other
 * direction is shown centered, as small text on a background drawable.
 */
package com.chat.base.msgitem;

import android.graphics.Color;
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
public final class WKSignalDecryptErrorProvider extends WKChatBaseProvider {
    @JvmField
    public static final int $stable = WKChatBaseProvider.$stable;

    @Override
    public int getItemViewType() {
        // The same value is repeated as the third argument of setAll in setData.
        return 98;
    }

    @Nullable
    @Override
    public View getChatViewItem(@NotNull ViewGroup parent, @NotNull WKChatIteMsgFromType fromType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.chat_signal_decrypt_err_layout, parent, false);
    }

    @Override
    public void setData(int position, @NotNull View v, @NotNull WKUIChatMsgItemEntity uiMsgItemEntity, @NotNull WKChatIteMsgFromType fromType) {
        LinearLayout contentLayout = v.findViewById(R.id.contentLayout);
        BubbleLayout bubbleLayout = v.findViewById(R.id.bubbleLayout);
        // The bubble background type is chosen from the previous, current and next messages.
        bubbleLayout.setAll(getMsgBgType(uiMsgItemEntity.previousMsg, uiMsgItemEntity.wkMsg, uiMsgItemEntity.nextMsg), fromType, 98);
        TextView contentTv = v.findViewById(R.id.contentTv);
        // Only the default branch changes text size and background. The sent and received branches
        // set alignment and colour alone.
        switch (fromType) {
            case SEND:
                contentLayout.setGravity(Gravity.END);
                contentTv.setTextColor(Color.parseColor("#313131"));
                break;
            case RECEIVED:
                contentLayout.setGravity(Gravity.START);
                contentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDark));
                break;
            // Every direction other than SEND and RECEIVED lands here: centered, with 12sp text, a
            // fixed colour and a background drawable.
            default:
                contentLayout.setGravity(Gravity.CENTER);

                contentTv.setTextSize(12f);
                contentTv.setTextColor(Color.parseColor("#8D8D8D"));
                contentTv.setBackgroundResource(R.drawable.radian_normal_layout);
                break;
        }
        // Long presses are handled on the bubble, not on the whole row.
        addLongClick(bubbleLayout, uiMsgItemEntity.wkMsg);
    }
}
