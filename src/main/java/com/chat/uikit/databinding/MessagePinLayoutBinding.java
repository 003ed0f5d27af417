/*
 * Wraps a view tree inflated from message_pin_layout so callers reach its title, number, two
 * content text views, two images, click image and line view through typed fields instead of
 * repeated id lookups. Both inflate overloads end in bind, and callers can also pass an existing
 * root to bind directly. bind resolves each child by id under the root and casts the root itself
 * to ConstraintLayout. It constructs the binding only after every lookup has succeeded; otherwise
 * the first id that cannot be found is reported.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.chat.uikit.chat.pin.NumberTextView;
import com.chat.uikit.chat.pin.PinnedLineView;
import com.github.fendavex.EasyImageView;

import wkim.co.NullChecks;

public final class MessagePinLayoutBinding implements ViewBinding {
  /**
   * Same object as pinnedMessageCl when the binding comes from bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EasyImageView pinClickImg;

  @NonNull
  public final AppCompatTextView pinContentTv0;

  @NonNull
  public final AppCompatTextView pinContentTv1;

  @NonNull
  public final EasyImageView pinImg0;

  @NonNull
  public final EasyImageView pinImg1;

  @NonNull
  public final NumberTextView pinNumberTv;

  @NonNull
  public final AppCompatTextView pinTitleTv;

  @NonNull
  public final PinnedLineView pinnedLineView;

  @NonNull
  public final ConstraintLayout pinnedMessageCl;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one was
   * found under the root.
   */
  public MessagePinLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EasyImageView pinClickImg, @NonNull AppCompatTextView pinContentTv0,
      @NonNull AppCompatTextView pinContentTv1, @NonNull EasyImageView pinImg0,
      @NonNull EasyImageView pinImg1, @NonNull NumberTextView pinNumberTv,
      @NonNull AppCompatTextView pinTitleTv, @NonNull PinnedLineView pinnedLineView,
      @NonNull ConstraintLayout pinnedMessageCl) {
    this.rootView = rootView;
    this.pinClickImg = pinClickImg;
    this.pinContentTv0 = pinContentTv0;
    this.pinContentTv1 = pinContentTv1;
    this.pinImg0 = pinImg0;
    this.pinImg1 = pinImg1;
    this.pinNumberTv = pinNumberTv;
    this.pinTitleTv = pinTitleTv;
    this.pinnedLineView = pinnedLineView;
    this.pinnedMessageCl = pinnedMessageCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static MessagePinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static MessagePinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, not the parent; attaching
    // is done separately, so bind receives the layout root either way.
    View root = inflater.inflate(R.layout.message_pin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static MessagePinLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, with id still
    // holding the id that failed. Only the first missing view is named, and the lookup order here
    // decides which one that is.
    missingId: {
      id = R.id.pinClickImg;
      EasyImageView pinClickImg = ViewBindings.findChildViewById(rootView, id);
      if (pinClickImg == null) {
        break missingId;
      }

      id = R.id.pinContentTv0;
      AppCompatTextView pinContentTv0 = ViewBindings.findChildViewById(rootView, id);
      if (pinContentTv0 == null) {
        break missingId;
      }

      id = R.id.pinContentTv1;
      AppCompatTextView pinContentTv1 = ViewBindings.findChildViewById(rootView, id);
      if (pinContentTv1 == null) {
        break missingId;
      }

      id = R.id.pinImg0;
      EasyImageView pinImg0 = ViewBindings.findChildViewById(rootView, id);
      if (pinImg0 == null) {
        break missingId;
      }

      id = R.id.pinImg1;
      EasyImageView pinImg1 = ViewBindings.findChildViewById(rootView, id);
      if (pinImg1 == null) {
        break missingId;
      }

      id = R.id.pinNumberTv;
      NumberTextView pinNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (pinNumberTv == null) {
        break missingId;
      }

      id = R.id.pinTitleTv;
      AppCompatTextView pinTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pinTitleTv == null) {
        break missingId;
      }

      id = R.id.pinnedLineView;
      PinnedLineView pinnedLineView = ViewBindings.findChildViewById(rootView, id);
      if (pinnedLineView == null) {
        break missingId;
      }

      // The root has no lookup: findChildViewById searches below the root, so the root's own view
      // is taken by casting, which throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout pinnedMessageCl = (ConstraintLayout) rootView;

      return new MessagePinLayoutBinding((ConstraintLayout) rootView, pinClickImg, pinContentTv0,
          pinContentTv1, pinImg0, pinImg1, pinNumberTv, pinTitleTv, pinnedLineView, pinnedMessageCl);
    }
    // getResourceName gives the full package:type/entry name; for example, a missing pinTitleTv
    // yields a message ending in id/pinTitleTv after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
