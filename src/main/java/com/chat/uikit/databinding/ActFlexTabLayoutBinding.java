/*
 * Binds act_flex_tab_layout: a LinearLayout root containing a ViewPager2 and a LinearLayout named
 * bottomView. inflate builds the tree and passes it to bind. bind looks up bottomView and then vp,
 * and constructs the binding only when both exist.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActFlexTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Both the root and bottomView are LinearLayouts. The root is held privately and returned by
   * getRoot, while bottomView is a child found by ID.
   */
  public ActFlexTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFlexTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActFlexTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind casts and searches;
    // parent is attached separately when asked.
    View root = inflater.inflate(R.layout.act_flex_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActFlexTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bottomView is checked first, so if both children are absent the reported ID is
      // bottomView's.
      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new ActFlexTabLayoutBinding((LinearLayout) rootView, bottomView, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
