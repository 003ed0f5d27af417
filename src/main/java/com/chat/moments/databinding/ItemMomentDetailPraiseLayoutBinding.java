/*
 * Binds the praise item layout, a LinearLayout root holding one avatarView. inflate builds the
 * tree from R.layout.item_moment_detail_praise_layout and calls bind, which finds avatarView by id
 * and wraps it with the root.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.moments.R;

import wkim.co.NullChecks;

/**
 * 点赞item 头像展示
 */
public final class ItemMomentDetailPraiseLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  public ItemMomentDetailPraiseLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentDetailPraiseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentDetailPraiseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but attached only below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_moment_detail_praise_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentDetailPraiseLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.avatarView;
      // findChildViewById looks below rootView, so an avatarView id carried by the root view
      // itself would not match.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // With the single lookup done, the cast to LinearLayout is the only other way bind can fail.
      return new ItemMomentDetailPraiseLayoutBinding((LinearLayout) rootView, avatarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
