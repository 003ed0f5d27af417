/*
 * Shows messages that no other provider handles in chat_unknown_msg, inflated through
 * getChatViewItem. setData shapes the bubble from the neighbouring messages. It then sets
 * alignment, text size and color by message direction, and adds a long-press handler to the
 * bubble. Sent and received messages get 16sp text in black or colorDark. Any other direction is
 * drawn centred in small grey text on a rounded background.
 */
package com.chat.base.msgitem;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.R;
import com.chat.base.msg.ChatAdapter;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.views.BubbleLayout;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class WKUnknownProvider extends WKChatBaseProvider {
   @JvmField
   public static final int $stable;

   @Override
   @Nullable
   public View getChatViewItem(@NotNull ViewGroup parentView, @NotNull WKChatIteMsgFromType type) {
      return LayoutInflater.from(this.getContext()).inflate(R.layout.chat_unknown_msg, parentView, false);
   }

   @Override
   public int getItemViewType() {
      // Fixed ChatAdapter.TYPE_UNKNOWN, so all unknown messages share one view type.
      return ChatAdapter.TYPE_UNKNOWN;
   }

   @Override
   public void setData(int position, @NotNull View view, @NotNull WKUIChatMsgItemEntity data, @NotNull WKChatIteMsgFromType fromType) {
      BubbleLayout bubbleLayout = (BubbleLayout)view.findViewById(R.id.bubbleLayout);
      TextView contentTv = (TextView)view.findViewById(R.id.contentTv);
      WKMsg previousMsg = data.previousMsg;
      WKMsg wkMsg = data.wkMsg;
      // The bubble shape comes from the previous, current and next messages, the same way as for
      // other chat rows.
      bubbleLayout.setAll(this.getMsgBgType(previousMsg, wkMsg, data.nextMsg), fromType, this.getItemViewType());
      // END for sent messages, START for received ones, and CENTER for anything else.
      switch (fromType) {
         case SEND:
            bubbleLayout.setGravity(Gravity.END);
            contentTv.setTextSize(16.0F);
            contentTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.black));
            break;
         case RECEIVED:
            bubbleLayout.setGravity(Gravity.START);
            contentTv.setTextSize(16.0F);
            contentTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.colorDark));
            break;
         default:
            // Only this branch sets a background drawable on contentTv.
            bubbleLayout.setGravity(Gravity.CENTER);
            contentTv.setTextSize(12.0F);
            contentTv.setTextColor(Color.parseColor("#8D8D8D"));
            contentTv.setBackgroundResource(R.drawable.radian_normal_layout);
      }

      WKMsg msg = data.wkMsg;
      // Long-press is attached to the bubble layout and is given the bound message.
      this.addLongClick(bubbleLayout, msg);
   }

   static {
      $stable = WKChatBaseProvider.$stable;
   }
}
