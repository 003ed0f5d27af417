/*
 * Binds city rows for the circle city picker. Each CityModel fills the item_circle_city layout
 * with its name and the positioning icon.
 */
package com.chat.wkcircle.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.circle.CircleCityModel;
import com.chat.circle.R;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
    parameters = 0
)
public final class CircleCityAdapter extends BaseQuickAdapter<com.chat.api.entity.circle.CircleCityModel.ProvinceModel.CityModel, BaseViewHolder> {
   @JvmField
   public static final int $stable = 8;

   public CircleCityAdapter() {
      super(R.layout.item_circle_city);
   }

   @Override
   public void convert(@NotNull BaseViewHolder holder, @NotNull CircleCityModel.ProvinceModel.CityModel item) {
      holder.setText(R.id.tvCityName, item.getName());
      // CircleSelectionHAdapter uses the same layout with a different icon, so each adapter sets
      // its own image on every bind instead of relying on the layout's default.
      holder.setImageResource(R.id.img_positioning, R.mipmap.circle_positioning);
   }
}
