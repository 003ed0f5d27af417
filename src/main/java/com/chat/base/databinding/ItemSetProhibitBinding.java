/*
 * Binds the item_set_prohibit layout, rooted in a LinearLayout, to typed references for its check
 * image and its time text. Both inflate overloads end in bind, and callers may also call bind
 * directly. bind builds the holder only after it finds every required child.
 */
package com.chat.base.databinding;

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

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ItemSetProhibitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final TextView timeTv;

  /**
   * Private, so every instance comes from bind, which has already checked that both views exist.
   */
  private ItemSetProhibitBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView checkIv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetProhibitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so parent supplies only layout parameters and
   * the view is not added twice. A true attachToParent then adds it once through addView, which
   * needs a non-null parent.
   */
  @NonNull
  public static ItemSetProhibitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_set_prohibit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetProhibitBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up id, so on a miss the message names the first absent view.
    // For example, a root that has checkIv but no timeTv reports the timeTv resource name. The
    // trailing return null is reached only if failNull returns.
    int id;
    missingId: {
      id = R.id.checkIv;
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      return new ItemSetProhibitBinding((LinearLayout) rootView, checkIv, timeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
