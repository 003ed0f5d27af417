/*
 * Binds the item_select_text_pop item: an icon ImageView and a text view inside a LinearLayout
 * root. inflate builds the tree and hands it to bind, which finds the two children by ID and wraps
 * them in a holder. llPopItem is the root itself rather than a separate child, so it and getRoot()
 * share one view.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemSelectTextPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPopIcon;

  @NonNull
  public final LinearLayout llPopItem;

  @NonNull
  public final TextView tvPopFunc;

  public ItemSelectTextPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPopIcon,
      @NonNull LinearLayout llPopItem, @NonNull TextView tvPopFunc) {
    this.rootView = rootView;
    this.ivPopIcon = ivPopIcon;
    this.llPopItem = llPopItem;
    this.tvPopFunc = tvPopFunc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTextPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTextPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching happens separately below when the
    // flag is set, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_select_text_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTextPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_pop_icon;
      ImageView ivPopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPopIcon == null) {
        break missingId;
      }

      // Because llPopItem takes the root directly, no lookup and no id update happen for it, so a
      // miss reported after this point can only be tv_pop_func.
      LinearLayout llPopItem = (LinearLayout) rootView;

      id = R.id.tv_pop_func;
      TextView tvPopFunc = ViewBindings.findChildViewById(rootView, id);
      if (tvPopFunc == null) {
        break missingId;
      }

      return new ItemSelectTextPopBinding((LinearLayout) rootView, ivPopIcon, llPopItem, tvPopFunc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
