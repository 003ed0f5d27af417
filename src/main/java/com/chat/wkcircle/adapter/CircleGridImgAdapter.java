/*
 * Draggable grid adapter for picked images and their upload state, where an item may be the add
 * tile. Each cell is sized as a square, one third of the usable screen width. The add tile shows
 * only the add icon. Other items load their image and show a delete button, a GIF tag and a status
 * icon once the upload has finished. A progress ring appears while an upload is partway done.
 */
package com.chat.wkcircle.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.CircleConst;
import com.chat.api.entity.circle.CircleImgEntity;
import com.chat.api.ext.StringExtKt;
import com.chat.base.glide.GlideLoader;
import com.chat.base.ui.Theme;
import com.chat.base.ui.components.FilterImageView;
import com.chat.base.utils.AndroidUtilities;
import com.chat.base.views.CircularProgressView;
import com.chat.circle.R;

public class CircleGridImgAdapter extends BaseQuickAdapter<CircleImgEntity, BaseViewHolder> implements DraggableModule {

   public CircleGridImgAdapter() {
      super(R.layout.item_grid_take_photo);
   }

   @Override
   @NonNull
   public BaseDraggableModule addDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
      // The adapter library calls this to enable drag reordering; it wraps the adapter in the
      // stock BaseDraggableModule.
      return new BaseDraggableModule(baseQuickAdapter);
   }

   @Override
   public void convert(BaseViewHolder holder, CircleImgEntity item) {
      FilterImageView photoView = holder.getView(R.id.ivPhoto);
      photoView.setCorners(0, 0, 0, 0);
      photoView.setStrokeWidth(0.0F);
      CircularProgressView progressView = holder.getView(R.id.progressView);
      progressView.setProgColor(Theme.colorAccount);
      // Three square cells per row, with 45dp taken off the screen width before dividing. For
      // example, a 1080px screen where dp(45) is 135px gives (1080 - 135) / 3 = 315px per side,
      // and integer division drops any remainder.
      int width = (AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(45.0F)) / 3;
      // New ConstraintLayout params are set on every bind, replacing the layout's own size for
      // contentLayout so the cell follows the current screen width.
      ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(width, width);
      params.setMargins(AndroidUtilities.dp(2.5F), AndroidUtilities.dp(2.5F), AndroidUtilities.dp(2.5F), AndroidUtilities.dp(2.5F));
      holder.getView(R.id.contentLayout).setLayoutParams(params);
      // The add tile is recognised by comparing fileType with the ordinal of MomentFileType.Add.
      if (item.fileType == CircleConst.MomentFileType.Add.ordinal()) {
         photoView.setImageResource(R.mipmap.circle_icon_add_photo);
         holder.setGone(R.id.ivStatus, true);
         holder.setGone(R.id.ivDelete, true);
         holder.setGone(R.id.ivAddImage, false);
         holder.setGone(R.id.tvGifTag, true);
      } else {
         holder.setGone(R.id.ivDelete, false);
         holder.setGone(R.id.ivAddImage, true);
         holder.setGone(R.id.tvGifTag, !StringExtKt.isGifUrl(item.path));
         // The load is posted to the view's queue, so it runs after this bind returns, and it asks
         // for a width-by-width image.
         photoView.post(() -> GlideLoader.INSTANCE.normal(this.getContext(), item.path, photoView, width, width));
         // The status icon shows only for finished uploads, failed or successful; which drawable
         // it gets is decided further down.
         if (item.uploadStatus == CircleConst.MomentsFileUploadStatus.fail || item.uploadStatus == CircleConst.MomentsFileUploadStatus.success) {
            holder.setGone(R.id.ivStatus, false);
         } else {
            holder.setGone(R.id.ivStatus, true);
         }
      }

      // The ring shows only for progress strictly between 0 and 100. For example, 42 shows the
      // ring at 42, while 0, 100 or anything above hides it. This check runs for the add tile as
      // well.
      if (item.progress != 0 && item.progress < 100) {
         progressView.setProgress(item.progress);
         progressView.setVisibility(View.VISIBLE);
      } else {
         progressView.setVisibility(View.GONE);
      }

      // Only fail and success pick a drawable. For other statuses ivStatus was already hidden
      // above, so its image is left unchanged.
      if (item.uploadStatus == CircleConst.MomentsFileUploadStatus.fail) {
         holder.setImageResource(R.id.ivStatus, R.mipmap.icon_send_fail);
      } else if (item.uploadStatus == CircleConst.MomentsFileUploadStatus.success) {
         holder.setImageResource(R.id.ivStatus, R.mipmap.ic_upload_success);
      }

   }
}
