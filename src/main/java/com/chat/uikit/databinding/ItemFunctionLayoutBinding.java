/*
 * Binds the item_function_layout layout, a LinearLayout root that also serves as contentLayout and
 * holds an icon and a name label, to typed fields. Either inflate overload inflates the layout and
 * passes the root to bind. bind finds the two children by ID below the root and reports the first
 * one missing by its resource name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemFunctionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView functionIv;

  @NonNull
  public final TextView functionNameTv;

  public ItemFunctionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView functionIv,
      @NonNull TextView functionNameTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.functionIv = functionIv;
    this.functionNameTv = functionNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; with attachToParent true, the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_function_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      // A cast, not a lookup, so it never reaches the missing-ID path; a root of another type
      // throws ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // Checked before functionNameTv by name order, so functionIv is reported when both are
      // absent.
      id = R.id.functionIv;
      AppCompatImageView functionIv = ViewBindings.findChildViewById(rootView, id);
      if (functionIv == null) {
        break missingId;
      }

      id = R.id.functionNameTv;
      TextView functionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (functionNameTv == null) {
        break missingId;
      }

      return new ItemFunctionLayoutBinding((LinearLayout) rootView, contentLayout, functionIv,
          functionNameTv);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry for the failure
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
