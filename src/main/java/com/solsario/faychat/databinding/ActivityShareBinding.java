/*
 * Binds the activity_share layout: the inflate methods build the view tree and pass its root to
 * bind, which looks up the progress bar by ID and only then builds a binding holding the root
 * LinearLayout and that bar. A missing bar ends in a NullChecks.failNull report naming its
 * resource ID.
 */
package com.solsario.faychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solsario.faychat.R;

import wkim.co.NullChecks;

/**
 * ViewBinding implementation for {@code activity_share.xml}.
 */
public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityShareBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the constructor to one shared error path,
    // and id keeps the ID being looked up so the message names the view that was absent.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityShareBinding((LinearLayout) rootView, progressBar);
    }
    NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
