/*
 * Binds panel_function_layout, whose LinearLayout root holds a RecyclerView and a ViewPager2 that
 * callers reach through the public fields. inflate inflates the layout detached, attaches it to
 * the parent only on request, and hands the root to bind. bind resolves both children by id before
 * constructing anything.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class PanelFunctionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dropRecyclerView;

  @NonNull
  public final ViewPager2 viewPage;

  public PanelFunctionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dropRecyclerView, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.dropRecyclerView = dropRecyclerView;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PanelFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PanelFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_function_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PanelFunctionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, control breaks to the error path with id set to the failing id;
    // dropRecyclerView is checked first, so it is the one reported when both are absent.
    missingId: {
      id = R.id.dropRecyclerView;
      RecyclerView dropRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dropRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      return new PanelFunctionLayoutBinding((LinearLayout) rootView, dropRecyclerView, viewPage);
    }
    // Converts the numeric id to its resource name so the message names the missing view, for
    // example one ending in id/viewPage.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
