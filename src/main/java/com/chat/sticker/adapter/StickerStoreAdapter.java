/*
 * Binds sticker store entries to rows with a name, description, cover sticker and an add or remove
 * button. The button's label, background tint and text colour are all set on every bind from the
 * entry's status, so a recycled row never keeps the previous entry's button state.
 */
package com.chat.sticker.adapter;

import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.sticker.StoreEntity;
import com.chat.base.ui.Theme;
import com.chat.base.utils.AndroidUtilities;
import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import org.jetbrains.annotations.NotNull;

public final class StickerStoreAdapter extends BaseQuickAdapter<StoreEntity, BaseViewHolder> {

    public StickerStoreAdapter() {
        super(R.layout.item_store_layout);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull StoreEntity category) {
        baseViewHolder.setText(R.id.nameTv, category.getTitle());
        baseViewHolder.setText(R.id.descTv, category.getDesc());
        StickerView stickerView = baseViewHolder.getView(R.id.stickerView);
        stickerView.showSticker(category.getCover_lim(), "", AndroidUtilities.dp(35), true);
        Button btn = baseViewHolder.getView(R.id.addBtn);
        // Any non-zero status is treated as already added and offers removal, and only status 0
        // offers add. For example, status 1 gives the remove label in red on a grey background.
        if (category.getStatus() != 0) {
            baseViewHolder.setText(R.id.addBtn, R.string.str_sticker_remove);
            btn.getBackground().setTint(ContextCompat.getColor(getContext(), R.color.gary));
            baseViewHolder.setTextColor(R.id.addBtn, ContextCompat.getColor(getContext(), R.color.red));
        } else {
            baseViewHolder.setTextColor(R.id.addBtn, ContextCompat.getColor(getContext(), R.color.white_abs));
            baseViewHolder.setText(R.id.addBtn, R.string.str_sticker_add);
            btn.getBackground().setTint(Theme.colorAccount);
        }
    }
}
