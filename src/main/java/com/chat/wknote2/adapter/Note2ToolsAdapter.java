/*
 * Binds NoteToolsItem entries to item_note2_tools rows, showing each tool's title and icon and
 * greying out the tools whose enable flag is false.
 */
package com.chat.wknote2.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.wknote2.R;
import com.chat.wknote2.entity.NoteToolsItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 笔记工具适配器
 */
public final class Note2ToolsAdapter extends BaseQuickAdapter<NoteToolsItem, BaseViewHolder> {
    
    public Note2ToolsAdapter(@NotNull
    List<NoteToolsItem> list) {
        super(R.layout.item_note2_tools, list);
    }
    
    @Override
    public void convert(@NotNull
    BaseViewHolder helper, @NotNull
    NoteToolsItem item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setImageResource(R.id.ivImage, item.getImageRes());
        // The whole row view takes the item's enabled state. Both settings below are written on
        // every bind, so a recycled row never keeps the previous item's tint or text color. A
        // filter color of 0 is fully transparent, which leaves enabled icons in their own colors.
        helper.itemView.setEnabled(item.getEnable());
        // disabled tools are tinted with the hint color
        ((ImageView) helper.getView(R.id.ivImage))
                .setColorFilter(item.getEnable() ? 0 : getContext().getResources().getColor(R.color.theme_edittext_hint));
        helper.setTextColor(R.id.tvTitle, getContext().getResources()
                .getColor(item.getEnable() ? R.color.textcode : R.color.theme_edittext_hint));
    }
}
