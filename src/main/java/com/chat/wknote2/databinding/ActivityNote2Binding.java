/*
 * Typed view binding for the activity_note2 layout, whose root is a ConstraintLayout holding eight
 * required child views. The inflate overloads build the view tree and pass its root to bind, which
 * looks up each child by ID in a fixed order. If all eight are found, bind builds the binding
 * through the constructor; otherwise the first absent ID ends the lookups and is reported with its
 * full resource name. Callers use getRoot as the content view and the public fields to reach the
 * children.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.kotlin.view.CustomSearchView;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.views.loading.LoadingView;
import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ActivityNote2Binding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView conversationArchiveRv;

  @NonNull
  public final ConstraintLayout conversationGroupCl;

  @NonNull
  public final CustomSearchView customSearchView;

  @NonNull
  public final RelativeLayout fabCreate;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AppCompatImageView moreIv;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only stores the views it is given; the checks that they exist are done in bind.
   */
  public ActivityNote2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView conversationArchiveRv, @NonNull ConstraintLayout conversationGroupCl,
      @NonNull CustomSearchView customSearchView, @NonNull RelativeLayout fabCreate,
      @NonNull LoadingView loadingView, @NonNull AppCompatImageView moreIv,
      @NonNull CustomTitleBar titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.conversationArchiveRv = conversationArchiveRv;
    this.conversationGroupCl = conversationGroupCl;
    this.customSearchView = customSearchView;
    this.fabCreate = fabCreate;
    this.loadingView = loadingView;
    this.moreIv = moreIv;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNote2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNote2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards makes bind receive the
    // layout root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_note2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNote2Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so breaking out of this block leaves id naming the
    // view that was not found. For example, a layout without customSearchView breaks after the
    // third lookup with id set to R.id.customSearchView.
    missingId: {
      id = R.id.conversationArchiveRv;
      // findChildViewById looks among the views under rootView and returns null when none has this
      // ID.
      RecyclerView conversationArchiveRv = ViewBindings.findChildViewById(rootView, id);
      if (conversationArchiveRv == null) {
        break missingId;
      }

      id = R.id.conversationGroupCl;
      ConstraintLayout conversationGroupCl = ViewBindings.findChildViewById(rootView, id);
      if (conversationGroupCl == null) {
        break missingId;
      }

      id = R.id.customSearchView;
      CustomSearchView customSearchView = ViewBindings.findChildViewById(rootView, id);
      if (customSearchView == null) {
        break missingId;
      }

      // The layout ID is fab_create, while the field is named fabCreate.
      id = R.id.fab_create;
      RelativeLayout fabCreate = ViewBindings.findChildViewById(rootView, id);
      if (fabCreate == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.moreIv;
      AppCompatImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the root view to be a
      // ConstraintLayout.
      return new ActivityNote2Binding((ConstraintLayout) rootView, conversationArchiveRv,
          conversationGroupCl, customSearchView, fabCreate, loadingView, moreIv, titleBar,
          viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
