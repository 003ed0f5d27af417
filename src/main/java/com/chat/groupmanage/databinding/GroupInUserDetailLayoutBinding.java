/*
 * Wraps the group_in_user_detail_layout view tree: a LinearLayout root with six required children,
 * which are an AvatarView, two TextViews, a LinearLayout and two plain Views. Inflation always
 * ends in bind, which looks up the children in the order avatarView, bottomView, contentTv,
 * forbiddenLayout, timeTv, topView. It constructs the binding only when all six exist. The fields
 * are final, so each binding keeps the views it found.
 */
package com.chat.groupmanage.databinding;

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
import com.chat.groupmanage.R;

import wkim.co.NullChecks;

public final class GroupInUserDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Typed only as View, so bind accepts any view type under R.id.bottomView; topView is looked up
   * the same way.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout forbiddenLayout;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final View topView;

  public GroupInUserDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull View bottomView, @NonNull TextView contentTv,
      @NonNull LinearLayout forbiddenLayout, @NonNull TextView timeTv, @NonNull View topView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bottomView = bottomView;
    this.contentTv = contentTv;
    this.forbiddenLayout = forbiddenLayout;
    this.timeTv = timeTv;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupInUserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater read layout params from it, while attaching is left to
   * addView. attachToParent true with a null parent fails at that call.
   */
  @NonNull
  public static GroupInUserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_in_user_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of the field names: if contentTv and avatarView are both
   * missing, avatarView is reported because it is checked first.
   */
  @NonNull
  public static GroupInUserDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.forbiddenLayout;
      LinearLayout forbiddenLayout = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenLayout == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new GroupInUserDetailLayoutBinding((LinearLayout) rootView, avatarView, bottomView,
          contentTv, forbiddenLayout, timeTv, topView);
    }
    // The message carries the entry name of the first missing id, for example package:id/timeTv
    // when only timeTv is absent.
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
