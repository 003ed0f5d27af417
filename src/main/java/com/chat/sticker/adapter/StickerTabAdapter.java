/*
 * Binds the strip of sticker set tabs, drawing an underline bar under the checked tab. A full bind
 * loads the tab's icon from one of three sources. selectTab moves the checked flag and notifies
 * with the tab as payload, so the lighter payload bind only updates the underline and tint. Image
 * loads and sticker playback are released when a holder is recycled and at the start of each full
 * bind.
 */
package com.chat.sticker.adapter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.sticker.StickerTab;
import com.chat.api.help.MediaUrlHelp;
import com.chat.base.glide.GlideUtils;
import com.chat.base.ui.Theme;
import com.chat.base.utils.AndroidUtilities;
import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;
import com.glide.GlideApp.GlideApp;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.telegram.ui.Components.RLottieImageView;

public final class StickerTabAdapter extends BaseQuickAdapter<StickerTab, BaseViewHolder> {

    public StickerTabAdapter() {
        super(R.layout.item_sticker_tab);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull StickerTab stickerTab) {
        StickerView stickerView = baseViewHolder.getView(R.id.stickerView);
        RLottieImageView imageView = stickerView.getImageView();
        // Cancels any pending Glide load and stops the previous sticker first, because the holder
        // may have shown another tab and a late load could overwrite this tab's icon.
        GlideApp.with(baseViewHolder.itemView).clear(imageView);
        stickerView.clearSticker();
        imageView.clearColorFilter();
        // Icon sources are tried in order: a non-zero drawable resource, then a TGS cover if its
        // string is non-empty, then a remote icon whose URL is resolved first.
        if (stickerTab.getIconResource() != 0) {
            if (stickerTab.isChecked()) {
                imageView.setColorFilter(new PorterDuffColorFilter(Theme.colorAccount, PorterDuff.Mode.MULTIPLY));
            } else {
                Theme.setColorFilter(getContext(), imageView, R.color.popupTextColor);
            }
            imageView.setImageResource(stickerTab.getIconResource());
        } else {
            if (!TextUtils.isEmpty(stickerTab.getCoverTgs())) {
                stickerView.showTgsCover(stickerTab.getCoverTgs(), "", AndroidUtilities.dp(30), true, false);
            } else GlideUtils.Companion.getInstance().showImg(getContext(), MediaUrlHelp.resolveUrl(stickerTab.getIcon()), imageView);
        }
        baseViewHolder.getView(R.id.bottomView).setBackgroundColor(Theme.colorAccount);
        baseViewHolder.setVisible(R.id.bottomView, stickerTab.isChecked());
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull StickerTab stickerTab, @NotNull List<?> list) {
        super.convert(baseViewHolder, stickerTab, list);
        // The payload's first element is the StickerTab that selectTab passed to
        // notifyItemChanged. Only the underline and tint are refreshed, and the loaded image stays
        // in place.
        StickerTab tab = (StickerTab) list.get(0);
        baseViewHolder.setVisible(R.id.bottomView, tab.isChecked());
        StickerView stickerView = baseViewHolder.getView(R.id.stickerView);
        ImageView imageView = stickerView.getImageView();
        if (tab.getIconResource() != 0) {
            if (tab.isChecked()) imageView.setColorFilter(new PorterDuffColorFilter(Theme.colorAccount, PorterDuff.Mode.MULTIPLY));
            else imageView.setColorFilter(new PorterDuffColorFilter(0xff828b94, PorterDuff.Mode.MULTIPLY));
        } else {
            imageView.clearColorFilter();
        }
    }

    public final void selectTab(int index) {
        // Out-of-range indexes are ignored. With tab 2 checked, selectTab(5) unchecks 2, checks 5,
        // notifies both and scrolls to 5. selectTab(2) returns at once without scrolling, and if
        // no tab is checked the loop ends and only the requested index is checked.
        if (index >= getData().size() || index < 0) return;
        // Uncheck the currently selected tab, unless it is the requested one
        int i = 0;
        for (int n = getData().size(); i < n; i++) {
            if (getData().get(i).isChecked()) {
                if (i == index) return;
                getData().get(i).setChecked(false);
                notifyItemChanged(i, getData().get(i));
                break;
            }
        }
        getData().get(index).setChecked(true);
        notifyItemChanged(index, getData().get(index));
        getRecyclerView().smoothScrollToPosition(index);
    }

    @Override
    public void onViewRecycled(@NotNull BaseViewHolder holder) {
        // getViewOrNull tolerates layouts that lack the sticker view, and clearing here releases
        // the image request and the sticker before the holder is reused.
        StickerView stickerView = holder.getViewOrNull(R.id.stickerView);
        if (stickerView != null) {
            GlideApp.with(holder.itemView).clear(stickerView.getImageView());
            stickerView.clearSticker();
        }
        super.onViewRecycled(holder);
    }
}
