/*
 * Binds the choose-label list item layout: a LinearLayout root holding checkIv, contentTv and
 * nameTv. inflate builds the tree from R.layout.item_choose_label_layout and delegates to bind,
 * which finds the three children by id and returns a binding whose public fields callers read.
 */
package com.chat.moments.databinding;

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

import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemChooseLabelLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView nameTv;

  public ItemChooseLabelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView checkIv, @NonNull TextView contentTv,
      @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.contentTv = contentTv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_choose_label_layout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseLabelLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.checkIv;
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the item layout's root to be one; another root type
      // throws ClassCastException.
      return new ItemChooseLabelLayoutBinding((LinearLayout) rootView, checkIv, contentTv, nameTv);
    }
    // If checkIv and contentTv are found but nameTv is not, id is R.id.nameTv here and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
