/*
 * Inflates chat_item_base_layout, whose root is a ChatItemView, and gathers typed references to
 * the avatar, banned image, check box, several content containers, a reactions frame and a
 * ViewStub for the outer name. Both inflate overloads funnel into bind, which resolves nine child
 * ids in a fixed order. It stops at the first id that is absent and reports its resource name
 * through NullChecks.failNull. Fields are final and set once in the private constructor, so a
 * binding reflects the views found at bind time.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.base.views.ChatItemView;

import wkim.co.NullChecks;

public final class ChatItemBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final ChatItemView rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView bannedimg;

  @NonNull
  public final LinearLayout baseLinearLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout fullContentLayout;

  /**
   * Holds the ViewStub itself. Once inflated, a ViewStub removes itself from its parent, so this
   * reference then no longer points at a view in the hierarchy.
   */
  @NonNull
  public final ViewStub outerNameLayoutStub;

  @NonNull
  public final FrameLayout reactionsView;

  @NonNull
  public final FrameLayout viewContentLayout;

  /**
   * viewGroupLayout is the same object as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final ChatItemView viewGroupLayout;

  @NonNull
  public final LinearLayout wkBaseContentLayout;

  private ChatItemBaseLayoutBinding(@NonNull ChatItemView rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView bannedimg,
      @NonNull LinearLayout baseLinearLayout, @NonNull CheckBox checkBox,
      @NonNull LinearLayout fullContentLayout, @NonNull ViewStub outerNameLayoutStub,
      @NonNull FrameLayout reactionsView, @NonNull FrameLayout viewContentLayout,
      @NonNull ChatItemView viewGroupLayout, @NonNull LinearLayout wkBaseContentLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimg = bannedimg;
    this.baseLinearLayout = baseLinearLayout;
    this.checkBox = checkBox;
    this.fullContentLayout = fullContentLayout;
    this.outerNameLayoutStub = outerNameLayoutStub;
    this.reactionsView = reactionsView;
    this.viewContentLayout = viewContentLayout;
    this.viewGroupLayout = viewGroupLayout;
    this.wkBaseContentLayout = wkBaseContentLayout;
  }

  @Override
  @NonNull
  public ChatItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only for layout params. The later addView
    // attaches the view when asked and requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.chat_item_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBaseLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the message names the earliest,
      // for example avatarView over checkBox.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bannedimg;
      ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
      if (bannedimg == null) {
        break missingId;
      }

      id = R.id.baseLinearLayout;
      LinearLayout baseLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLinearLayout == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.fullContentLayout;
      LinearLayout fullContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullContentLayout == null) {
        break missingId;
      }

      // bind expects the stub not yet inflated, because an inflated ViewStub is no longer in the
      // tree.
      id = R.id.outerNameLayoutStub;
      ViewStub outerNameLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (outerNameLayoutStub == null) {
        break missingId;
      }

      id = R.id.reactionsView;
      FrameLayout reactionsView = ViewBindings.findChildViewById(rootView, id);
      if (reactionsView == null) {
        break missingId;
      }

      id = R.id.viewContentLayout;
      FrameLayout viewContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewContentLayout == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a ChatItemView throws
      // ClassCastException only after the first eight ids have been found.
      ChatItemView viewGroupLayout = (ChatItemView) rootView;

      id = R.id.wkBaseContentLayout;
      LinearLayout wkBaseContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (wkBaseContentLayout == null) {
        break missingId;
      }

      return new ChatItemBaseLayoutBinding((ChatItemView) rootView, avatarView, bannedimg,
          baseLinearLayout, checkBox, fullContentLayout, outerNameLayoutStub, reactionsView,
          viewContentLayout, viewGroupLayout, wkBaseContentLayout);
    }
    // id is whichever value was assigned last before the break. If only wkBaseContentLayout is
    // missing, the message names that id even though the root cast already passed.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
