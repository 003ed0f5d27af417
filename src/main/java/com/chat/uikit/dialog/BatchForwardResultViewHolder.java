/*
 * Shows one failed target of a batch forward in a recycler row: bindItem draws the avatar from the
 * item uid, fills the name and reason text, and shows the divider only when the caller asks for
 * it.
 */
package com.chat.uikit.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.api.entity.chanel.WKChannelType;
import com.chat.uikit.chat.BatchForwardFailureItem;
import com.chat.uikit.databinding.ItemBatchForwardResultBinding;

import org.jetbrains.annotations.NotNull;

public final class BatchForwardResultViewHolder extends RecyclerView.ViewHolder {

   @NotNull
   private final ItemBatchForwardResultBinding binding;

   public BatchForwardResultViewHolder(@NotNull ItemBatchForwardResultBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
   }

   /**
    * Holders are reused across items, so every view, divider included, is set on each call rather
    * than only when it changes.
    */
   public final void bindItem(@NotNull BatchForwardFailureItem item, boolean showDivider) {
      // The item uid is always rendered as a personal channel avatar.
      this.binding.avatarView.renderAvatar(item.getUid(), WKChannelType.PERSONAL);
      this.binding.nameTv.setText(item.getName());
      this.binding.reasonTv.setText(item.getReason());
      // GONE removes the divider's space as well, so a row without a divider gets shorter.
      int visibility;
      if (showDivider) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      this.binding.dividerView.setVisibility(visibility);
   }
}
