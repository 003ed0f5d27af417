/*
 * Binds a layout that holds one image view. The inflate overloads turn the layout resource into
 * views and pass the root to bind. bind looks up the one required child, so both paths end in the
 * same lookup and the same failure report. The root must be a RelativeLayout with an
 * AppCompatImageView under the id imageView.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class ActAddCustomStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  public ActAddCustomStickerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAddCustomStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAddCustomStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed while attachToRoot stays false, so the inflater takes layout parameters
    // from parent without adding the view. The add happens below only on request, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.act_add_custom_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAddCustomStickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ActAddCustomStickerLayoutBinding((RelativeLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
