/*
 * Holds typed references to every view of the chat card item layout, whose LinearLayout root is
 * exposed both as the binding root and as cardView. Both inflate methods inflate the layout and
 * pass the root to bind. bind looks up each child by ID, in the order the fields are declared, and
 * builds the holder only when all are found. On the first missing view it reports that view's
 * resource name through NullChecks.throwNpe. The views themselves are not configured here; callers
 * fill them in through the public fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.GoodNumberBadgeView;
import com.chat.base.views.BubbleLayout;
import com.chat.base.views.ChannelSignV2RowView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatItemCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GoodNumberBadgeView cardNumberBadge;

  @NonNull
  public final ChannelSignV2RowView cardSigns;

  @NonNull
  public final ImageView cardTierWatermark;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final BubbleLayout contentLayout;

  @NonNull
  public final AvatarView userCardAvatarIv;

  @NonNull
  public final TextView userNameTv;

  /**
   * Stores the given views as they are; bind is the usual caller and passes the root cast to
   * LinearLayout for both rootView and cardView.
   */
  public ChatItemCardBinding(@NonNull LinearLayout rootView,
      @NonNull GoodNumberBadgeView cardNumberBadge, @NonNull ChannelSignV2RowView cardSigns,
      @NonNull ImageView cardTierWatermark, @NonNull LinearLayout cardView,
      @NonNull BubbleLayout contentLayout, @NonNull AvatarView userCardAvatarIv,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.cardNumberBadge = cardNumberBadge;
    this.cardSigns = cardSigns;
    this.cardTierWatermark = cardTierWatermark;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.userCardAvatarIv = userCardAvatarIv;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the view is inflated unattached and added to parent afterwards, so
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.chat_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labelled block
    // leaves id naming the view that was not found.
    missingId: {
      id = R.id.cardNumberBadge;
      GoodNumberBadgeView cardNumberBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberBadge == null) {
        break missingId;
      }

      id = R.id.cardSigns;
      ChannelSignV2RowView cardSigns = ViewBindings.findChildViewById(rootView, id);
      if (cardSigns == null) {
        break missingId;
      }

      id = R.id.cardTierWatermark;
      ImageView cardTierWatermark = ViewBindings.findChildViewById(rootView, id);
      if (cardTierWatermark == null) {
        break missingId;
      }

      // cardView is the root itself, so it needs no lookup and no null check.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.contentLayout;
      BubbleLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.userCardAvatarIv;
      AvatarView userCardAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (userCardAvatarIv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type makes it throw
      // ClassCastException.
      return new ChatItemCardBinding((LinearLayout) rootView, cardNumberBadge, cardSigns,
          cardTierWatermark, cardView, contentLayout, userCardAvatarIv, userNameTv);
    }
    // Example: if contentLayout is absent, the block exits with id equal to R.id.contentLayout,
    // the avatar and name lookups are skipped, and the message names only contentLayout.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
