/*
 * Binds each sticker category in the management list to a row showing its title and a cover
 * sticker drawn at 35dp.
 */
package com.chat.sticker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.sticker.StickerCategory;
import com.chat.base.utils.AndroidUtilities;
import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import org.jetbrains.annotations.NotNull;

public final class StickerManagerAdapter extends BaseQuickAdapter<StickerCategory, BaseViewHolder> {

    public StickerManagerAdapter() {
        super(R.layout.item_sticker_manger_layout);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull StickerCategory category) {
        baseViewHolder.setText(R.id.titleTv, category.getTitle());
        StickerView stickerView = baseViewHolder.getView(R.id.stickerView);
        // This is the same cover call as in the reorder and store adapters, so the three lists
        // show covers at one size.
        stickerView.showSticker(category.getCover_lim(), "", AndroidUtilities.dp(35), true);
    }
}
