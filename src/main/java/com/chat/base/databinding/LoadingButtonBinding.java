/*
 * Binds the loading_button layout by inflating it directly into a caller-supplied parent and then
 * treating that parent as the binding's root. The holder exposes the icon, the text and a
 * LinearLayout with id root. That LinearLayout is a separate view from the rootView that getRoot
 * returns.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class LoadingButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView text;

  private LoadingButtonBinding(@NonNull View rootView, @NonNull ImageView loadingIcon,
      @NonNull LinearLayout root, @NonNull TextView text) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This overload has no detached form. The two-argument inflate adds the layout's views to
   * parent, so bind searches parent and getRoot later returns parent. A null parent is reported
   * through failNull despite the NonNull annotation.
   */
  @NonNull
  public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      NullChecks.failNull("parent");
      return null;
    }
    inflater.inflate(R.layout.loading_button, parent);
    return bind(parent);
  }

  @NonNull
  public static LoadingButtonBinding bind(@NonNull View rootView) {
    // On a miss, id names the first absent view among loading_icon, root and text, checked in that
    // order.
    int id;
    missingId: {
      id = R.id.loading_icon;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LoadingButtonBinding(rootView, loadingIcon, root, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
