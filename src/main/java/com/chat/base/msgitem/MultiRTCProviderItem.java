/*
 * Shows a multi-party call message as a system notice. convert casts the message content to
 * MultiMsgContent and shows its text with a rounded background span in the system background
 * color. The provider registers under view type -7 with chat_system_layout. setData and
 * getChatViewItem do nothing, so all binding happens in convert.
 */
package com.chat.base.msgitem;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.message.content.MultiMsgContent;
import com.chat.base.R;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.ui.components.SystemMsgBackgroundColorSpan;
import com.chat.base.utils.AndroidUtilities;

import org.jetbrains.annotations.NotNull;

public class MultiRTCProviderItem extends WKChatBaseProvider{


    @Override
    public void convert(@NotNull BaseViewHolder helper, @NonNull WKUIChatMsgItemEntity uiChatMsgItemEntity) {
        super.convert(helper, uiChatMsgItemEntity);
        // Expects the content to be a MultiMsgContent; any other content type throws
        // ClassCastException here.
        MultiMsgContent multiRTCContent = (MultiMsgContent) uiChatMsgItemEntity.wkMsg.baseContentMsgModel;
        TextView contentTv = helper.getView(R.id.contentTv);
        // The shadow color 0 is fully transparent, so the radius leaves no visible shadow.
        contentTv.setShadowLayer(AndroidUtilities.dp(5),0f,0f,0);
        SpannableString spannableString = new SpannableString(multiRTCContent.content);

        //设置背景色
        SystemMsgBackgroundColorSpan backgroundColorSpan = new SystemMsgBackgroundColorSpan(ContextCompat.getColor(context,R.color.colorSystemBg), AndroidUtilities.dp(5), AndroidUtilities.dp(10));
        // The span runs from 0 to the content length, so the background covers the whole notice
        // text.
        spannableString.setSpan(backgroundColorSpan, 0, multiRTCContent.content.length(),0);
        contentTv.setText(spannableString);
    }

    @Override
    public void setData(int position, @NonNull View itemView, @NonNull WKUIChatMsgItemEntity uiChatMsgItemEntity,@NonNull WKChatIteMsgFromType fromType) {

    }


    @Override
    public int getItemViewType() {
        return -7;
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
