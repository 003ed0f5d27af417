/*
 * Binds a list of emoji strings to image cells, each showing the drawable that the EmojiManager
 * singleton returns for that string. Every cell gets a fixed 30dp size, and its margins come from
 * the width passed to the constructor.
 */
package com.chat.base.emoji;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.R;
import com.chat.base.ui.components.FilterImageView;
import com.chat.base.utils.AndroidUtilities;

import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final int width;

    public EmojiAdapter(@Nullable List<String> data, int width) {
        super(R.layout.item_emoji_layout, data);
        this.width=width;
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        FilterImageView imageView=holder.getView(R.id.emojiIv);
        imageView.setStrokeWidth(0f);
        // New LinearLayout params replace the cell's own on every bind, so the 30dp size overrides
        // whatever size the inflated layout set.
        ViewGroup.MarginLayoutParams layoutParams=new LinearLayout.LayoutParams(AndroidUtilities.dp(30f),AndroidUtilities.dp(30f));
        // Each margin is width / 14 in pixels with integer division; a width of 700 gives 50 on
        // every side.
        layoutParams.setMargins(width/14,width/14,width/14,width/14);
        imageView.setLayoutParams(layoutParams);
        // Looks up the drawable by the emoji string on every bind, using the adapter's context.
        imageView.setImageDrawable(EmojiManager.getInstance().getDrawable(getContext(),item));
    }
}
