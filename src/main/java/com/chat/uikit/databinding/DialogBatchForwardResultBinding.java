/*
 * Binds dialog_batch_forward_result, giving typed access to its title, summary, quota and confirm
 * texts and its RecyclerView. Both inflate overloads end in bind, which looks up the five children
 * in the order confirmTv, quotaTv, recyclerView, summaryTv, titleTv and stops at the first absent
 * one. The instance only holds references; filling the texts or giving recyclerView an adapter is
 * left to the caller.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class DialogBatchForwardResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView quotaTv;

  /**
   * Nothing here sets an adapter or layout manager on this view; the binding only locates it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView summaryTv;

  @NonNull
  public final TextView titleTv;

  public DialogBatchForwardResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmTv, @NonNull TextView quotaTv, @NonNull RecyclerView recyclerView,
      @NonNull TextView summaryTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.quotaTv = quotaTv;
    this.recyclerView = recyclerView;
    this.summaryTv = summaryTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchForwardResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchForwardResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_batch_forward_result, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchForwardResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.confirmTv;
      // Because the order is fixed, a layout missing both quotaTv and titleTv reports only
      // quotaTv, the first one reached.
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.quotaTv;
      TextView quotaTv = ViewBindings.findChildViewById(rootView, id);
      if (quotaTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.summaryTv;
      TextView summaryTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all five lookups succeed.
      return new DialogBatchForwardResultBinding((LinearLayout) rootView, confirmTv, quotaTv,
          recyclerView, summaryTv, titleTv);
    }
    // id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
