/*
 * Binds choose_chat_header_layout, whose root LinearLayout holds one required TextView, createTv;
 * inflate builds the tree and defers to bind, which checks for createTv and reports the id's
 * resource name if it is absent.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChooseChatHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTv;

  public ChooseChatHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView createTv) {
    this.rootView = rootView;
    this.createTv = createTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseChatHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseChatHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value while still using parent for
    // layout params; attaching is done separately with addView.
    View root = inflater.inflate(R.layout.choose_chat_header_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseChatHeaderLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.createTv;
      TextView createTv = ViewBindings.findChildViewById(rootView, id);
      if (createTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after the child check, so a wrong root type
      // surfaces only once createTv has been found.
      return new ChooseChatHeaderLayoutBinding((LinearLayout) rootView, createTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
