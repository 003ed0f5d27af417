/*
 * Binds the tab_note_folder layout, whose root is itself an AppCompatTextView with no children.
 * bind therefore does no id lookups: it only checks that the view is non-null and casts it. The
 * same view is stored as both the root and contentTv.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class TabNoteFolderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView contentTv;

  public TabNoteFolderBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView contentTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabNoteFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabNoteFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_note_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabNoteFolderBinding bind(@NonNull View rootView) {
    // Guards null even though the parameter is marked NonNull, since callers outside the
    // annotation checks can still pass null.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }
    // contentTv is the root view itself, not a child, so getRoot() and contentTv refer to one
    // object.
    AppCompatTextView contentTv = (AppCompatTextView) rootView;

    return new TabNoteFolderBinding((AppCompatTextView) rootView, contentTv);
  }
}
