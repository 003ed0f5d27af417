/*
 * Binds robot GIF entries into square cells a third of the screen wide and loads each image with
 * Glide unless the entry is flagged isNull. Positions 1 and 3 get the left and right background
 * drawables, position 2 and every other position get the plain layoutColor, and positions 1 to 3
 * also get 12dp of top padding.
 */
package com.chat.uikit.robot;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.glide.GlideUtils;
import com.chat.base.utils.AndroidUtilities;
import com.chat.uikit.R;
import com.chat.uikit.robot.entity.WKRobotGIFEntity;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class RobotGIFAdapter extends BaseQuickAdapter<WKRobotGIFEntity, BaseViewHolder> {
    @JvmField
    public static final int $stable = 8;
    /**
     * This is one third of the screen width in pixels. A new value set through setShowWH applies
     * only to cells bound after the change.
     */
    private int showWH = AndroidUtilities.getScreenWidth() / 3;

    public RobotGIFAdapter() {
        super(R.layout.item_robot_gif_layout);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull WKRobotGIFEntity wKRobotGIFEntity) {
        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = this.showWH;
        layoutParams.height = this.showWH;
        // An isNull entry still gets its size and background but no padding change and no image
        // load.
        if (!wKRobotGIFEntity.isNull) {
            int i = 1;
            // Binding positions 1, 2 and 3 get a 12dp top inset, and every other position gets 1px
            // on all sides.
            if (baseViewHolder.getBindingAdapterPosition() == 1 || baseViewHolder.getBindingAdapterPosition() == 2 || baseViewHolder.getBindingAdapterPosition() == 3) {
                i = AndroidUtilities.dp(12.0f);
            }
            imageView.setPadding(1, i, 1, 1);
            GlideUtils.Companion.getInstance().showImg(getContext(), wKRobotGIFEntity.url, imageView);
        }
        // Position 1 gets left_bg and position 3 gets right_bg, so the 12dp-padded run 1 to 3 sits
        // on one background that spans the three cells.
        if (baseViewHolder.getBindingAdapterPosition() == 1) {
            baseViewHolder.setBackgroundResource(R.id.contentLayout, R.drawable.left_bg);
        } else if (baseViewHolder.getBindingAdapterPosition() == 3) {
            baseViewHolder.setBackgroundResource(R.id.contentLayout, R.drawable.right_bg);
        } else {
            baseViewHolder.setBackgroundColor(R.id.contentLayout, ContextCompat.getColor(getContext(), R.color.layoutColor));
        }
    }

    public final int getShowWH() {
        return this.showWH;
    }

    public final void setShowWH(int i) {
        this.showWH = i;
    }
}
