/*
 * Binds the item_skeleton_messages layout, rooted in a ConstraintLayout, to typed references for
 * two card views, two image views and a name text view. Inflation goes through the three-argument
 * inflate, which may attach the root to a parent, and then through bind. bind resolves the five
 * children in a fixed order and constructs the holder only when none is missing.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ItemSkeletonMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewMsgAvatar;

  @NonNull
  public final CardView cardViewMsgContent;

  @NonNull
  public final ImageView imgMsgAvatar;

  @NonNull
  public final ImageView imgMsgContent;

  @NonNull
  public final TextView txtMsgName;

  /**
   * Arguments are positional, and two pairs share a type (CardView and ImageView). Swapping avatar
   * and content in a call still compiles but binds the wrong views.
   */
  private ItemSkeletonMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewMsgAvatar, @NonNull CardView cardViewMsgContent,
      @NonNull ImageView imgMsgAvatar, @NonNull ImageView imgMsgContent,
      @NonNull TextView txtMsgName) {
    this.rootView = rootView;
    this.cardViewMsgAvatar = cardViewMsgAvatar;
    this.cardViewMsgContent = cardViewMsgContent;
    this.imgMsgAvatar = imgMsgAvatar;
    this.imgMsgContent = imgMsgContent;
    this.txtMsgName = txtMsgName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent only for layout parameters. Attachment happens afterward
   * through addView when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ItemSkeletonMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skeleton_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonMessagesBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so a break leaves id on the view that failed. If
    // cardView_msg_content is absent, the avatar check passes and the error names
    // cardView_msg_content. findChildViewById searches the subtrees of the root's children, not
    // the root itself.
    int id;
    missingId: {
      id = R.id.cardView_msg_avatar;
      CardView cardViewMsgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMsgAvatar == null) {
        break missingId;
      }

      id = R.id.cardView_msg_content;
      CardView cardViewMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMsgContent == null) {
        break missingId;
      }

      id = R.id.img_msg_avatar;
      ImageView imgMsgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgMsgAvatar == null) {
        break missingId;
      }

      id = R.id.img_msg_content;
      ImageView imgMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgMsgContent == null) {
        break missingId;
      }

      id = R.id.txt_msg_name;
      TextView txtMsgName = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgName == null) {
        break missingId;
      }

      return new ItemSkeletonMessagesBinding((ConstraintLayout) rootView, cardViewMsgAvatar,
          cardViewMsgContent, imgMsgAvatar, imgMsgContent, txtMsgName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
