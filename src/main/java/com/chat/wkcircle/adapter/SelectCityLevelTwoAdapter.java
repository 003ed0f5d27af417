/*
 * Binds the second-level city rows of the city picker: each row shows the city name, and a tick
 * shows only when the item's select flag is set.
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
public final class SelectCityLevelTwoAdapter extends BaseQuickAdapter<com.chat.api.entity.circle.CircleCityModel.ProvinceModel.CityModel, BaseViewHolder> {
   @JvmField
   public static final int $stable = 8;

   public SelectCityLevelTwoAdapter() {
      super(R.layout.item_selectcity_leveltwo);
   }

   @Override
   public void convert(@NotNull BaseViewHolder holder, @NotNull CircleCityModel.ProvinceModel.CityModel item) {
      holder.setText(R.id.cityname, item.getName());
      // Both branches set the tick's visibility. A recycled row that showed a tick for a selected
      // city therefore hides it again when it is bound to an unselected one.
      if (item.isSelect()) {
         holder.setGone(R.id.img_select, false);
      } else {
         holder.setGone(R.id.img_select, true);
      }
   }
}
