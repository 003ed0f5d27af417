/*
 * Binds the vip hint popup layout to typed fields for its root, title, content text, a second text
 * view and two buttons. inflate funnels into bind, which casts the root to EasyConstraintLayout
 * and finds the five child views by id. It then builds the binding, or reports the first missing
 * id through NullChecks.failNull.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;
import com.github.fendavex.EasyButton;
import com.github.fendavex.EasyConstraintLayout;

import wkim.co.NullChecks;

public final class PopupVipHintBinding implements ViewBinding {
  @NonNull
  private final EasyConstraintLayout rootView;

  /**
   * cl is the root view itself, not a child, so it and getRoot() return the same object.
   */
  @NonNull
  public final EasyConstraintLayout cl;

  @NonNull
  public final TextView hintContentTv;

  @NonNull
  public final EasyButton leftBtn;

  @NonNull
  public final EasyButton rightBtn;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView titleTv;

  public PopupVipHintBinding(@NonNull EasyConstraintLayout rootView,
      @NonNull EasyConstraintLayout cl, @NonNull TextView hintContentTv,
      @NonNull EasyButton leftBtn, @NonNull EasyButton rightBtn, @NonNull TextView textView2,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cl = cl;
    this.hintContentTv = hintContentTv;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.textView2 = textView2;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public EasyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVipHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. It is added to parent
    // afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_vip_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVipHintBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of the wrong type fails with
    // ClassCastException before any id is checked.
    EasyConstraintLayout cl = (EasyConstraintLayout) rootView;

    int id;
    // id tracks the current lookup, so a break reports the first absent view in the order
    // hintContentTv, leftBtn, rightBtn, textView2, titleTv.
    missingId: {
      id = R.id.hintContentTv;
      TextView hintContentTv = ViewBindings.findChildViewById(rootView, id);
      if (hintContentTv == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      EasyButton leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      EasyButton rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new PopupVipHintBinding((EasyConstraintLayout) rootView, cl, hintContentTv, leftBtn,
          rightBtn, textView2, titleTv);
    }
    // Builds the message from the full resource name of the missing id. The null return below is
    // reached only if failNull returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PopupVipHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
