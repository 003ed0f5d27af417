/*
 * Binds the sticker manager header: a LinearLayout root with an add text, a custom section layout
 * and a favorite icon. Callers either inflate the header, optionally attaching it to a parent, or
 * pass an already inflated root to bind. Both paths yield a holder whose public fields are the
 * three children, found by id in the order addTv, customLayout, favoriteIV.
 */
package com.chat.sticker.databinding;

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

import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class StickerManagerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTv;

  @NonNull
  public final LinearLayout customLayout;

  @NonNull
  public final AppCompatImageView favoriteIV;

  public StickerManagerHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView addTv,
      @NonNull LinearLayout customLayout, @NonNull AppCompatImageView favoriteIV) {
    this.rootView = rootView;
    this.addTv = addTv;
    this.customLayout = customLayout;
    this.favoriteIV = favoriteIV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerManagerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerManagerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than by the inflater, so the parent
    // is used for layout params only; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.sticker_manager_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerManagerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the constructor with id naming that view; if only favoriteIV is
    // absent, the message gives the favoriteIV resource name.
    missingId: {
      id = R.id.addTv;
      TextView addTv = ViewBindings.findChildViewById(rootView, id);
      if (addTv == null) {
        break missingId;
      }

      id = R.id.customLayout;
      LinearLayout customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      id = R.id.favoriteIV;
      AppCompatImageView favoriteIV = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIV == null) {
        break missingId;
      }

      return new StickerManagerHeaderBinding((LinearLayout) rootView, addTv, customLayout,
          favoriteIV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
