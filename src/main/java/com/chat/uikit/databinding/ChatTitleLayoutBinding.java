/*
 * Exposes the views of one chat title layout as typed fields. inflate inflates
 * R.layout.chat_title_layout and hands the root to bind. bind finds each required child by id in
 * declaration order and constructs the binding only after all eight are found; a missing one is
 * reported by its resource name instead.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.GoodNumberBadgeView;
import com.chat.base.views.ChannelSignV2ListView;
import com.chat.base.views.ChannelSignV2RowView;
import com.chat.uikit.R;
import wkim.co.NullChecks;

/**
 * Binding for chat_title_layout, the chat screen header: avatar, title, number badges and subtitle.
 */
public final class ChatTitleLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast means the layout's root element has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final GoodNumberBadgeView goodNumberView;

  @NonNull
  public final ChannelSignV2ListView legacyNumberView;

  @NonNull
  public final ChannelSignV2RowView llSvgLayout;

  @NonNull
  public final TextView subtitleCountTv;

  @NonNull
  public final TextView subtitleTv;

  /**
   * Typed as a plain View, so bind accepts any view class found under this id.
   */
  @NonNull
  public final View subtitleView;

  @NonNull
  public final TextView titleCenterTv;

  /**
   * Reached only from bind, after each lookup has returned non-null.
   */
  private ChatTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView, @NonNull GoodNumberBadgeView goodNumberView, @NonNull ChannelSignV2ListView legacyNumberView, @NonNull ChannelSignV2RowView llSvgLayout, @NonNull TextView subtitleCountTv, @NonNull TextView subtitleTv, @NonNull View subtitleView, @NonNull TextView titleCenterTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.goodNumberView = goodNumberView;
    this.legacyNumberView = legacyNumberView;
    this.llSvgLayout = llSvgLayout;
    this.subtitleCountTv = subtitleCountTv;
    this.subtitleTv = subtitleTv;
    this.subtitleView = subtitleView;
    this.titleCenterTv = titleCenterTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes stay without LayoutParams until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns this layout's root rather
    // than parent, and addView does the attaching.
    View root = inflater.inflate(R.layout.chat_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTitleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The first id to fail is the one reported; with avatarView and titleCenterTv both missing,
      // the message names avatarView.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.goodNumberView;
      GoodNumberBadgeView goodNumberView = ViewBindings.findChildViewById(rootView, id);
      if (goodNumberView == null) {
        break missingId;
      }

      id = R.id.legacyNumberView;
      ChannelSignV2ListView legacyNumberView = ViewBindings.findChildViewById(rootView, id);
      if (legacyNumberView == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      ChannelSignV2RowView llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.subtitleCountTv;
      TextView subtitleCountTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCountTv == null) {
        break missingId;
      }

      id = R.id.subtitleTv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      View subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleCenterTv;
      TextView titleCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException, even if every
      // child was found.
      return new ChatTitleLayoutBinding((LinearLayout) rootView, avatarView, goodNumberView, legacyNumberView, llSvgLayout, subtitleCountTv, subtitleTv, subtitleView, titleCenterTv);
    }
    // id still holds the value set before the failing lookup, so getResourceName turns it into a
    // name such as one ending in id/subtitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    // The message passed on ends with that resource name; the method then returns null.
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
