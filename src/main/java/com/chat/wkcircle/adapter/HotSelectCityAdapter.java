/*
 * Binds hot-city chips whose look follows each item's isSelect flag. A selected chip gets white
 * text and a white icon tint on the rounded accent background. Any other chip gets the primary
 * text color, a grey icon tint and the grey rounded background.
 */
package com.chat.wkcircle.adapter;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.circle.CircleCityModel;
import com.chat.base.ext.ContextExtKt;
import com.chat.circle.R;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 0
)
public final class HotSelectCityAdapter extends BaseQuickAdapter<CircleCityModel.HotCityModel, BaseViewHolder> {
   @JvmField
   public static final int $stable = 8;

   public HotSelectCityAdapter() {
      super(R.layout.item_circle_hot_city);
   }

   @Override
   public void convert(@NotNull BaseViewHolder holder, @NotNull CircleCityModel.HotCityModel item) {
      TextView tvCityName = holder.getView(R.id.tvCityName);
      ConstraintLayout cl = holder.getView(R.id.cl);
      ImageView img_positioning = holder.getView(R.id.img_positioning);
      tvCityName.setText(item.getName());
      // Both branches set the text color, tint and background, because a recycled holder keeps the
      // previous item's styling and any property left unset would carry over to the next item.
      if (item.isSelect()) {
         tvCityName.setTextColor(ContextExtKt.getCompatColor(this.getContext(), R.color.white_abs));
         // SRC_ATOP paints the color only over the icon's opaque pixels, so the icon keeps its
         // shape.
         img_positioning.setColorFilter(ContextExtKt.getCompatColor(this.getContext(), R.color.white_abs), PorterDuff.Mode.SRC_ATOP);
         cl.setBackgroundResource(R.drawable.bg_3f74fc_round_34);
      } else {
         tvCityName.setTextColor(ContextExtKt.getCompatColor(this.getContext(), R.color.textPrimaryColor));
         img_positioning.setColorFilter(ContextExtKt.getCompatColor(this.getContext(), R.color.icon_color_B6BFD5_7D8AAB), PorterDuff.Mode.SRC_ATOP);
         cl.setBackgroundResource(R.drawable.bg_grey_round_34);
      }

   }
}
