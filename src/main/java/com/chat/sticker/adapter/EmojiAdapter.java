/*
 * Binds emoji picker rows of three kinds: type 0 is an emoji image sized from the adapter's width,
 * type 1 is a centred text heading, and type 2 is an empty layout that convert leaves untouched.
 * The width is held in a field and read at bind time, so a change made through setWidth shows only
 * on rows bound afterwards.
 */
package com.chat.sticker.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.sticker.EmojiEntity;
import com.chat.base.emoji.EmojiManager;
import com.chat.base.ui.components.FilterImageView;
import com.chat.base.utils.AndroidUtilities;
import com.chat.sticker.R;

import org.jetbrains.annotations.NotNull;

public final class EmojiAdapter extends BaseMultiItemQuickAdapter<EmojiEntity, BaseViewHolder> {
    /**
     * Available width in pixels from which each emoji cell's side is derived.
     */
    private int width;

    public EmojiAdapter(int width) {
        this.width = width;
        // The three type keys registered here are the values convert checks with getItemType.
        addItemType(0, R.layout.item_emoji_layout);
        addItemType(1, R.layout.item_emoji_text_layout);
        addItemType(2, R.layout.item_empty_layout);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull EmojiEntity emojiEntity) {
        if (emojiEntity.getItemType() == 0) {
            FilterImageView imgView = baseViewHolder.getView(R.id.emojiIv);
            imgView.setAllCorners(0);
            imgView.setStrokeWidth(0);
            // The square cell side is (width - dp(80)) / 8 with integer division; for example
            // width 1080 with dp(80) giving 160 px yields 115 px per side, plus the 5dp margins
            // set next.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            (width - AndroidUtilities.dp(80)) / 8,
                            (width - AndroidUtilities.dp(80)) / 8);
            layoutParams.setMargins(
                    AndroidUtilities.dp(5),
                    AndroidUtilities.dp(5),
                    AndroidUtilities.dp(5),
                    AndroidUtilities.dp(5));
            imgView.setLayoutParams(layoutParams);
            imgView.setImageDrawable(EmojiManager.getInstance().getDrawable(getContext(), emojiEntity.getText()));
        } else if (emojiEntity.getItemType() == 1) {
            TextView textView = baseViewHolder.getView(R.id.titleCenterTv);
            textView.setText(emojiEntity.getText());
            textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        }
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
