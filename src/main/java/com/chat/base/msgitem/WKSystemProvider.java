/*
 * Renders system notices in the chat list. convert fills contentTv in chat_system_layout with the
 * message text. The text is passed through MsgContentUtils.getShowContent unless the type is -2,
 * and is then wrapped in one background span. The view type is whatever was passed to the
 * constructor, so each system message type needs its own instance. getChatViewItem and setData do
 * nothing here; all binding happens in convert after the base class has run.
 */
package com.chat.base.msgitem;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.R;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.ui.components.SystemMsgBackgroundColorSpan;
import com.chat.base.utils.AndroidUtilities;
import com.chat.base.utils.MsgContentUtils;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class WKSystemProvider extends WKChatBaseProvider {
   @JvmField
   public static final int $stable;
   private final int type;

   /**
    * The given type is both the adapter view type and the switch for whether content is formatted.
    */
   public WKSystemProvider(int type) {
      this.type = type;
   }

   @Override
   public void convert(@NotNull BaseViewHolder holder, @NotNull WKUIChatMsgItemEntity data) {
      // The base class binds first; this method then overwrites only the text of contentTv.
      super.convert(holder, data);
      TextView contentTv = (TextView)holder.getView(R.id.contentTv);
      String content;
      // type -2 shows the raw content, other system types are formatted first
      if (this.type == -2) {
         content = data.wkMsg.content;
      } else {
         content = data.wkMsg.content;
         content = MsgContentUtils.INSTANCE.getShowContent(this.getContext(), content);
      }

      // Shadow color 0 is fully transparent ARGB, so the 5dp radius draws nothing visible.
      contentTv.setShadowLayer((float)AndroidUtilities.dp(5.0F), 0.0F, 0.0F, 0);
      SpannableString spannable = new SpannableString((CharSequence)content);
      // The span takes the colorSystemBg color and two sizes, 5dp and 10dp, which it uses to draw
      // the background behind the text.
      SystemMsgBackgroundColorSpan span = new SystemMsgBackgroundColorSpan(ContextCompat.getColor(this.getContext(), R.color.colorSystemBg), AndroidUtilities.dp(5.0F), AndroidUtilities.dp(10.0F));
      // The span covers the whole string, from index 0 to content.length().
      spannable.setSpan((Object)span, 0, content.length(), 0);
      contentTv.setText((CharSequence)spannable);
   }

   @Override
   @Nullable
   public View getChatViewItem(@NotNull ViewGroup parentView, @NotNull WKChatIteMsgFromType type) {
      // Returning null is expected here, because this provider supplies its row through
      // getLayoutId and convert.
      return null;
   }

   @Override
   public int getItemViewType() {
      return this.type;
   }

   @Override
   public int getLayoutId() {
      return R.layout.chat_system_layout;
   }

   public final int getType() {
      return this.type;
   }

   @Override
   public void setData(int position, @NotNull View view, @NotNull WKUIChatMsgItemEntity data, @NotNull WKChatIteMsgFromType fromType) {
   }

   static {
      $stable = WKChatBaseProvider.$stable;
   }
}
