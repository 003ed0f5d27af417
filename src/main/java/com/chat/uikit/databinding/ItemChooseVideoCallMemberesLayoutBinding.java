/*
 * Holds typed references into item_choose_video_call_memberes_layout: an avatar, the project's own
 * CheckBox component, a LinearLayout named llSvgLayout and a name TextView under a LinearLayout
 * root. Inflation and binding are split so a caller can either create fresh views or bind views it
 * already has; both paths validate all four children through bind.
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
import com.chat.base.ui.components.CheckBox;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChooseVideoCallMemberesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView nameTv;

  public ItemChooseVideoCallMemberesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout llSvgLayout, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.checkBox = checkBox;
    this.llSvgLayout = llSvgLayout;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseVideoCallMemberesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseVideoCallMemberesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to inflate only for layout params; the view is added separately so that
    // root stays the item view rather than the parent.
    View root = inflater.inflate(R.layout.item_choose_video_call_memberes_layout, parent, false);
    // attachToParent true with a null parent is not allowed, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseVideoCallMemberesLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into id, so after a break the error message is built from
    // whichever id failed; when checkBox is absent, llSvgLayout and nameTv are not searched.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemChooseVideoCallMemberesLayoutBinding((LinearLayout) rootView, avatarView,
          checkBox, llSvgLayout, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
