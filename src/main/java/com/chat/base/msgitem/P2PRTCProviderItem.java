/*
 * Draws the record of a one-to-one call as a centred notice for view type 9989, showing the call's
 * outcome text on the system background. The base convert binds the row first. Because setData and
 * getChatViewItem add nothing, the text is written here directly into the layout's contentTv.
 */
package com.chat.base.msgitem;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.message.WKMsg;
import com.chat.base.R;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.ui.components.SystemMsgBackgroundColorSpan;
import com.chat.base.utils.AndroidUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * The record of a one-to-one call (type 9989), shown in the middle like a system notice with the
 * call's outcome text.
 */
public class P2PRTCProviderItem extends WKChatBaseProvider {

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NonNull WKUIChatMsgItemEntity uiChatMsgItemEntity) {
        super.convert(helper, uiChatMsgItemEntity);
        WKMsg msg = uiChatMsgItemEntity.wkMsg;
        // Falls back to the raw content when the parsed model is missing or its display text is
        // empty, and to an empty string when that is null too, so the span range below is always
        // valid.
        String content = msg.baseContentMsgModel != null ? msg.baseContentMsgModel.getDisplayContent() : null;
        if (TextUtils.isEmpty(content)) {
            content = msg.content == null ? "" : msg.content;
        }
        TextView contentTv = helper.getView(R.id.contentTv);
        contentTv.setShadowLayer(AndroidUtilities.dp(5), 0f, 0f, 0);
        SpannableString spannableString = new SpannableString(content);
        SystemMsgBackgroundColorSpan backgroundColorSpan = new SystemMsgBackgroundColorSpan(ContextCompat.getColor(context, R.color.colorSystemBg), AndroidUtilities.dp(5), AndroidUtilities.dp(10));
        spannableString.setSpan(backgroundColorSpan, 0, content.length(), 0);
        contentTv.setText(spannableString);
    }

    @Override
    public void setData(int position, @NonNull View itemView, @NonNull WKUIChatMsgItemEntity uiChatMsgItemEntity, @NonNull WKChatIteMsgFromType fromType) {

    }

    @Override
    public int getItemViewType() {
        // This value is at or above 1000, so the base getFromType treats these rows as SYSTEM:
        // centred, with the avatar and check box hidden.
        return 9989;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_system_layout;
    }

    @Override
    public View getChatViewItem(@NonNull ViewGroup parentView, @NonNull WKChatIteMsgFromType from) {
        return null;
    }
}
