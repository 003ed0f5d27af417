/*
 * Binds a user's circles into the same item_circle_city row that CircleCityAdapter uses, showing
 * each circle's name with the circle icon in place of the positioning icon.
 */
package com.chat.wkcircle.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.circle.CircleMyCircleListModel;
import com.chat.circle.R;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
    parameters = 0
)
public final class CircleSelectionHAdapter extends BaseQuickAdapter<CircleMyCircleListModel.CircleManageItem, BaseViewHolder> {
   @JvmField
   public static final int $stable = 8;

   public CircleSelectionHAdapter() {
      super(R.layout.item_circle_city);
   }

   @Override
   public void convert(@NotNull BaseViewHolder holder, @NotNull CircleMyCircleListModel.CircleManageItem item) {
      holder.setText(R.id.tvCityName, item.getName());
      holder.setImageResource(R.id.img_positioning, R.mipmap.circle_circle);
   }
}
