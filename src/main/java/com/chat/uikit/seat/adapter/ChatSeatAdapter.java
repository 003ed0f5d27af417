/*
 * Binds each seat item into an item_chat_seat_list row, filling in name and link text, a circular
 * avatar loaded through GlideLoader with the seat uid, and a time label.
 */
package com.chat.uikit.seat.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.glide.GlideLoader;
import com.chat.base.util.TimeUtil;
import com.chat.uikit.R;
import com.chat.uikit.seat.entry.ChatSeatListModel;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ChatSeatAdapter extends BaseQuickAdapter<ChatSeatListModel.ChatSeatListItem, BaseViewHolder> {

    @JvmField
    public static final int $stable = 8;

    public ChatSeatAdapter() {
        super(R.layout.item_chat_seat_list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ChatSeatListModel.ChatSeatListItem item) {
        baseViewHolder.setText(R.id.tvSeatName, item.getName());
        baseViewHolder.setText(R.id.tvSeatLink, item.getUrl());
        // Avatar loading is skipped for an empty string; getAvatar() must not be null, or length()
        // throws.
        if (item.getAvatar().length() > 0) {
            GlideLoader.INSTANCE.circleAvatar(getContext(), item.getAvatar(),item.getSeat_uid(), baseViewHolder.getView(R.id.ivSeatIcon));
        }
        // Shows the expiry string when it has text; when it is null or empty, falls back to the
        // item's time formatted by TimeUtil.formatHoursSecond.
        baseViewHolder.setText(R.id.tvTimeMinutes,(item.getExprire_time_str()==null||item.getExprire_time_str().length()==0)?TimeUtil.INSTANCE.formatHoursSecond(item.getTime()):item.getExprire_time_str());
    }
}
