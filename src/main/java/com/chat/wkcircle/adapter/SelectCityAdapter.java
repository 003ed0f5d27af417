/*
 * Binds province rows in the city picker: the name goes into cityname, and the isSelected marker
 * is visible only for the selected province.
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
public final class SelectCityAdapter extends BaseQuickAdapter<com.chat.api.entity.circle.CircleCityModel.ProvinceModel, BaseViewHolder> {
   @JvmField
   public static final int $stable = 8;

   public SelectCityAdapter() {
      super(R.layout.item_selectcity);
   }

   @Override
   public void convert(@NotNull BaseViewHolder holder, @NotNull CircleCityModel.ProvinceModel item) {
      holder.setText(R.id.cityname, item.getName());
      // setGone takes true to mean hide, so the selection flag is negated: a selected item shows
      // the marker and any other item hides it.
      holder.setGone(R.id.isSelected, !item.isSelect());
   }
}
