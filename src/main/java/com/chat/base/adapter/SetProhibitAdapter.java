/*
 * Binds a list of ForbiddenTime choices to the item_set_prohibit row layout, showing each entry's
 * text and showing the check icon only on rows whose item is checked.
 */
package com.chat.base.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.circle.ForbiddenTime;
import com.chat.base.R;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class SetProhibitAdapter extends BaseQuickAdapter<com.chat.api.entity.circle.ForbiddenTime, BaseViewHolder> {

    @JvmField
    public static final int $stable = 8;

    public SetProhibitAdapter() {
        super(R.layout.item_set_prohibit);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull com.chat.api.entity.circle.ForbiddenTime item) {
        holder.setText(R.id.timeTv, item.getText());
        // Visibility follows isChecked on each item, so the selection is stored on the items and a
        // row must be rebound to show a change.
        holder.setVisible(R.id.checkIv, item.isChecked());
    }
}
