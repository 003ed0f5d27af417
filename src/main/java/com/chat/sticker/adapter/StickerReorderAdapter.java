/*
 * Binds sticker categories in a reorderable list. Each row shows the category title, its cover
 * sticker at 35dp and a sort handle icon. Implementing DraggableModule lets the quick-adapter
 * library attach drag support to this adapter.
 */
package com.chat.sticker.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.sticker.StickerCategory;
import com.chat.base.ui.Theme;
import com.chat.base.utils.AndroidUtilities;
import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import org.jetbrains.annotations.NotNull;

public final class StickerReorderAdapter extends BaseQuickAdapter<StickerCategory, BaseViewHolder>
        implements DraggableModule {

        public StickerReorderAdapter() {
                super(R.layout.item_sticker_reorder_layout);
        }

        @Override
        @NotNull
        public BaseDraggableModule addDraggableModule(@NotNull BaseQuickAdapter<?, ?> adapter) {
                // Delegates to the interface's generated default implementation, because a Java
                // class does not inherit Kotlin interface method bodies.
                return DraggableModule.DefaultImpls.addDraggableModule(this, adapter);
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull StickerCategory category) {
                baseViewHolder.setText(R.id.titleTv, category.getTitle());
                StickerView stickerView = baseViewHolder.getView(R.id.stickerView);
                stickerView.showSticker(category.getCover_lim(), "", AndroidUtilities.dp(35), true);
                ImageView img = baseViewHolder.getView(R.id.sortIV);
                // Tints the sort handle with the theme's popup text colour on every bind, so it
                // follows the current theme.
                Theme.setColorFilter(getContext(), img, R.color.popupTextColor);
        }
}
