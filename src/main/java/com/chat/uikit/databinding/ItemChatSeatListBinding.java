/*
 * Binds the item_chat_seat_list layout, whose root is a CardView, to thirteen typed child views.
 * inflate builds the tree from the layout and passes its root to bind. bind looks up each child by
 * id in a fixed order and either builds the binding or reports the first id it could not find
 * through NullChecks.fail. All fields are final and set once in the constructor, so a binding
 * matches exactly one inflated card.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChatSeatListBinding implements ViewBinding {
  /**
   * The root card, returned by getRoot typed as CardView rather than plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivSeatIcon;

  @NonNull
  public final LinearLayout llSeatInfo;

  /**
   * Bound as an ImageView, as is tvSeatCopy. bind types these lookups the same way, so changing
   * the view class in the layout means changing both the field and the lookup.
   */
  @NonNull
  public final ImageView tvEditName;

  @NonNull
  public final TextView tvFinishSeat;

  @NonNull
  public final ImageView tvSeatCopy;

  @NonNull
  public final TextView tvSeatInfo;

  @NonNull
  public final TextView tvSeatLink;

  @NonNull
  public final TextView tvSeatName;

  @NonNull
  public final TextView tvSeatQrCode;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTimeMinutes;

  @NonNull
  public final TextView tvViewSeat;

  @NonNull
  public final TextView tvcopyPassword;

  /**
   * Only stores the references; bind is the path that guarantees each one was found under
   * rootView.
   */
  public ItemChatSeatListBinding(@NonNull CardView rootView, @NonNull ImageView ivSeatIcon,
      @NonNull LinearLayout llSeatInfo, @NonNull ImageView tvEditName,
      @NonNull TextView tvFinishSeat, @NonNull ImageView tvSeatCopy, @NonNull TextView tvSeatInfo,
      @NonNull TextView tvSeatLink, @NonNull TextView tvSeatName, @NonNull TextView tvSeatQrCode,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvTimeMinutes, @NonNull TextView tvViewSeat,
      @NonNull TextView tvcopyPassword) {
    this.rootView = rootView;
    this.ivSeatIcon = ivSeatIcon;
    this.llSeatInfo = llSeatInfo;
    this.tvEditName = tvEditName;
    this.tvFinishSeat = tvFinishSeat;
    this.tvSeatCopy = tvSeatCopy;
    this.tvSeatInfo = tvSeatInfo;
    this.tvSeatLink = tvSeatLink;
    this.tvSeatName = tvSeatName;
    this.tvSeatQrCode = tvSeatQrCode;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTimeMinutes = tvTimeMinutes;
    this.tvViewSeat = tvViewSeat;
    this.tvcopyPassword = tvcopyPassword;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSeatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSeatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies LayoutParams. The explicit addView
    // attaches the root, so bind receives the card itself and not parent.
    View root = inflater.inflate(R.layout.item_chat_seat_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent at this point.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSeatListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. If tvSeatLink and tvTimeLeft are
      // both absent, the message names tvSeatLink and tvTimeLeft is never searched.
      id = R.id.ivSeatIcon;
      ImageView ivSeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSeatIcon == null) {
        break missingId;
      }

      id = R.id.llSeatInfo;
      LinearLayout llSeatInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSeatInfo == null) {
        break missingId;
      }

      id = R.id.tvEditName;
      // The found view is cast to ImageView; a TextView under this id would throw
      // ClassCastException here.
      ImageView tvEditName = ViewBindings.findChildViewById(rootView, id);
      if (tvEditName == null) {
        break missingId;
      }

      id = R.id.tvFinishSeat;
      TextView tvFinishSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishSeat == null) {
        break missingId;
      }

      id = R.id.tvSeatCopy;
      ImageView tvSeatCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatCopy == null) {
        break missingId;
      }

      id = R.id.tvSeatInfo;
      TextView tvSeatInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatInfo == null) {
        break missingId;
      }

      id = R.id.tvSeatLink;
      TextView tvSeatLink = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatLink == null) {
        break missingId;
      }

      id = R.id.tvSeatName;
      TextView tvSeatName = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatName == null) {
        break missingId;
      }

      id = R.id.tvSeatQrCode;
      TextView tvSeatQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatQrCode == null) {
        break missingId;
      }

      id = R.id.tvTimeLeft;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tvTimeMinutes;
      TextView tvTimeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMinutes == null) {
        break missingId;
      }

      id = R.id.tvViewSeat;
      TextView tvViewSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvViewSeat == null) {
        break missingId;
      }

      // Only after this last lookup succeeds are all thirteen references non-null.
      id = R.id.tvcopyPassword;
      TextView tvcopyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvcopyPassword == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView.
      return new ItemChatSeatListBinding((CardView) rootView, ivSeatIcon, llSeatInfo, tvEditName,
          tvFinishSeat, tvSeatCopy, tvSeatInfo, tvSeatLink, tvSeatName, tvSeatQrCode, tvTimeLeft,
          tvTimeMinutes, tvViewSeat, tvcopyPassword);
    }
    // getResourceName turns the id left by the failed lookup into a readable package:id/name
    // string for the message.
    NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
