/*
 * Binds popup_visibility_pin, an EasyConstraintLayout root with two text views and a divider view.
 * Callers inflate it or pass an existing root to bind, which looks up the three children. bind
 * constructs the binding when all are found and otherwise reports the first missing id.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.github.fendavex.EasyConstraintLayout;

import wkim.co.NullChecks;

public final class PopupVisibilityPinBinding implements ViewBinding {
  @NonNull
  private final EasyConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelTv;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatTextView visibilityTv;

  public PopupVisibilityPinBinding(@NonNull EasyConstraintLayout rootView,
      @NonNull AppCompatTextView cancelTv, @NonNull View divider2,
      @NonNull AppCompatTextView visibilityTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.divider2 = divider2;
    this.visibilityTv = visibilityTv;
  }

  @Override
  @NonNull
  public EasyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopupVisibilityPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopupVisibilityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the returned view is the layout root that bind
    // expects; the parent is used only for layout params and for the optional addView.
    View root = inflater.inflate(R.layout.popup_visibility_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopupVisibilityPinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cancelTv, divider2, visibilityTv; a null result breaks to the error path with id
    // left at that view's id.
    missingId: {
      id = R.id.cancelTv;
      AppCompatTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.visibilityTv;
      AppCompatTextView visibilityTv = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTv == null) {
        break missingId;
      }

      // Casting the root to EasyConstraintLayout throws ClassCastException if the layout root is a
      // different class.
      return new PopupVisibilityPinBinding((EasyConstraintLayout) rootView, cancelTv, divider2,
          visibilityTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
