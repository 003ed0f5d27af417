/*
 * Binds tab_conversation_group, a layout that is a single AppCompatTextView with no children, so
 * the binding's root and its one field are the same view.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class TabConversationGroupBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView contentTv;

  public TabConversationGroupBinding(@NonNull AppCompatTextView rootView,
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
  @SuppressWarnings("unused")
  public static TabConversationGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static TabConversationGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is the text view itself; it is added to parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.tab_conversation_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static TabConversationGroupBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path; the only check is on rootView, reported
    // under that name through NullChecks.failNull.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // contentTv and rootView are both the passed root cast to AppCompatTextView; a root of another
    // class throws ClassCastException.
    AppCompatTextView contentTv = (AppCompatTextView) rootView;

    return new TabConversationGroupBinding((AppCompatTextView) rootView, contentTv);
  }
}
