/*
 * Builds the confirmation dialogs shown before forwarding message contents to one or more
 * channels. showForwardConfirm sends a lone card to CardShareDialog. Otherwise it inflates a
 * preview where one channel shows its avatar and the name from getChannelDisplayName, and several
 * channels show an avatar grid through AvatarAdapter. The content area previews a single image,
 * the text of a single other message, or a count for several. Either path calls Callback.onConfirm
 * with the unchanged channel and content lists only when the user confirms.
 */
package com.chat.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.content.PhotoSize;
import com.chat.api.entity.message.content.WKCardContent;
import com.chat.api.entity.message.content.WKImageContent;
import com.chat.api.help.MediaUrlHelp;
import com.chat.base.glide.GlideUtils;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.ui.components.AlertDialog;
import com.chat.base.ui.components.AvatarView;
import com.chat.base.utils.ImageUtils;
import com.chat.base.utils.LayoutHelper;
import com.chat.uikit.R;

import java.io.File;
import java.util.List;

public final class ChatConfirmDialogHelper {

   // Remark first, then name; the file helper and system notice channels use fixed titles.
   public static String getChannelDisplayName(@NonNull Context context, @NonNull WKChannel channel) {
      // Example: an empty remark with a set name gives the name; a channel with id fileHelper gets
      // the file-helper string even when it has a remark.
      String displayName = channel.channelRemark;
      if (TextUtils.isEmpty(displayName)) {
         displayName = channel.channelName;
      }
      if ("fileHelper".equals(channel.channelID)) {
         displayName = context.getString(R.string.wk_file_helper);
      }
      // Returned at once, so the system notice id wins over remark, name and the file helper rule.
      if ("u_10000".equals(channel.channelID)) {
         return context.getString(R.string.wk_system_notice);
      }
      return displayName;
   }

   /**
    * Layout views are fetched once and then shown or hidden by two independent choices: how many
    * channels and how many contents.
    */
   public static void showForwardConfirm(
      @NonNull Context context,
      @NonNull List<WKChannel> channels,
      @NonNull List<WKMessageContent> contents,
      @NonNull ChatConfirmDialogHelper.Callback callback
   ) {
      // a single card gets its own share dialog
      if (contents.size() == 1 && contents.get(0) instanceof WKCardContent) {
         // The card dialog receives a lambda that forwards the original lists, so confirming there
         // reaches the same callback as the generic dialog.
         new CardShareDialog(context, channels, (WKCardContent) contents.get(0), () -> callback.onConfirm(channels, contents)).show();
         return;
      }
      View view = LayoutInflater.from(context).inflate(R.layout.chat_confirm_dialog_view, null, false);
      RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
      AvatarView avatarView = view.findViewById(R.id.avatarView);
      TextView nameTv = view.findViewById(R.id.nameTv);
      ImageView imageView = view.findViewById(R.id.imageView);
      TextView contentTv = view.findViewById(R.id.contentTv);
      // A single channel is drawn directly; the grid is hidden so only one avatar appears.
      if (channels.size() == 1) {
         avatarView.renderAvatar(channels.get(0));
         nameTv.setText(getChannelDisplayName(context, channels.get(0)));
         recyclerView.setVisibility(View.GONE);
         avatarView.setVisibility(View.VISIBLE);
         nameTv.setVisibility(View.VISIBLE);
      } else {
         // Five columns: seven channels give a row of five avatars and a row of two.
         recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
         recyclerView.setAdapter(new AvatarAdapter(channels));
         nameTv.setVisibility(View.GONE);
         avatarView.setVisibility(View.GONE);
         contentTv.setVisibility(View.GONE);
      }
      if (contents.size() == 1) {
         WKMessageContent content = contents.get(0);
         // Content of type WK_IMAGE is cast to WKImageContent here, so a different class with that type
         // would throw.
         if (content.type == WKMsgContentType.WK_IMAGE) {
            WKImageContent imageContent = (WKImageContent) content;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The helper returns width at index 0 and height at index 1; the same pair sizes both
            // the view and the Glide thumbnail.
            int[] imageSize = ImageUtils.getImageWidthAndHeightToTalk(imageContent.width, imageContent.height);
            layoutParams.height = imageSize[1];
            layoutParams.width = imageSize[0];
            imageView.setLayoutParams(layoutParams);
            // prefer the local file while it still exists
            String imagePath;
            if (!TextUtils.isEmpty(imageContent.localPath)) {
               imagePath = imageContent.localPath;
               // A local path whose file has since been deleted falls back to the middle-size
               // remote URL, the same one used when no local path is set.
               if (!new File(imagePath).exists()) {
                  imagePath = MediaUrlHelp.INSTANCE.getImageUrl(imageContent, PhotoSize.Size.Middle);
               }
            } else {
               imagePath = MediaUrlHelp.INSTANCE.getImageUrl(imageContent, PhotoSize.Size.Middle);
            }
            GlideUtils.getInstance().showThumbnail(context, imagePath, imageView, imageSize[0], imageSize[1]);
            imageView.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
         } else {
            String displayContent = content.getDisplayContent();
            // Card content appends the card's name to its display text; other types show the
            // display text alone.
            contentTv.setText(content.type == WKMsgContentType.WK_CARD ? displayContent + ((WKCardContent) content).name : displayContent);
            imageView.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
         }
      } else {
         imageView.setVisibility(View.GONE);
         contentTv.setVisibility(View.VISIBLE);
         // Several contents are summarised by count; for example, three contents fill the string's
         // format placeholder with 3.
         contentTv.setText(String.format(context.getString(R.string.item_forward_count), contents.size()));
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(context.getString(R.string.send_to));
      builder.setView(view);
      // Only the positive button reaches the callback; the negative listener is empty.
      builder.setPositiveButton(context.getString(R.string.sure), (dialogInterface, which) -> callback.onConfirm(channels, contents));
      builder.setNegativeButton(context.getString(R.string.cancel), (dialogInterface, which) -> {});
      AlertDialog dialog = builder.create();
      dialog.setBlurParams(1.0F, true, true);
      dialog.show();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
   }

   /**
    * Keeps the caller's channel list by reference and shows one avatar per channel in the grid.
    */
   public static class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {

      private final List<WKChannel> channels;

      public AvatarAdapter(List<WKChannel> channels) {
         this.channels = channels;
      }

      @Override
      public int getItemCount() {
         return this.channels.size();
      }

      @Override
      public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
         // Each bound avatar is sized 40 before its channel is rendered into it.
         holder.avatarView.setSize(40.0F);
         holder.avatarView.renderAvatar(this.channels.get(position));
      }

      @NonNull
      @Override
      public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         LinearLayout layout = new LinearLayout(parent.getContext());
         AvatarView avatarView = new AvatarView(parent.getContext());
         // The tag is how AvatarViewHolder finds this view again, so the two strings must match.
         avatarView.setTag("avatar");
         // The avatar is centred inside a LinearLayout with a margin of 5 on every side.
         layout.addView(avatarView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 5, 5, 5, 5));
         return new AvatarAdapter.AvatarViewHolder(layout);
      }

      public static class AvatarViewHolder extends RecyclerView.ViewHolder {

         final AvatarView avatarView;

         public AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewWithTag("avatar");
         }
      }
   }

   /**
    * Receives the same channel and content lists given to showForwardConfirm, after the user
    * confirms.
    */
   public interface Callback {

      void onConfirm(@NonNull List<WKChannel> channels, @NonNull List<WKMessageContent> contents);
   }
}
