/*
 * Binds R.layout.activity_note_folder_manager to typed fields: a title bar, an add-folder text
 * view, another text view and a RecyclerView. inflate builds the tree and delegates to bind. bind
 * resolves the four children by id and wraps them with the ConstraintLayout root, which getRoot
 * returns.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ActivityNoteFolderManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addNoteFolderTv;

  /**
   * Same object as rootView; bind fills both from the cast root.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView noteFolderManagerRv;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityNoteFolderManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addNoteFolderTv, @NonNull ConstraintLayout main,
      @NonNull RecyclerView noteFolderManagerRv, @NonNull AppCompatTextView textView,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.addNoteFolderTv = addNoteFolderTv;
    this.main = main;
    this.noteFolderManagerRv = noteFolderManagerRv;
    this.textView = textView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoteFolderManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteFolderManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_note_folder_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteFolderManagerBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so a break from the labeled block reports that exact view.
    int id;
    missingId: {
      id = R.id.addNoteFolderTv;
      AppCompatTextView addNoteFolderTv = ViewBindings.findChildViewById(rootView, id);
      if (addNoteFolderTv == null) {
        break missingId;
      }

      // Cast after the first lookup, so when addNoteFolderTv is missing the failure is reported by
      // name before a wrong root type can throw ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.noteFolderManagerRv;
      RecyclerView noteFolderManagerRv = ViewBindings.findChildViewById(rootView, id);
      if (noteFolderManagerRv == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityNoteFolderManagerBinding((ConstraintLayout) rootView, addNoteFolderTv,
          main, noteFolderManagerRv, textView, titleBar);
    }
    // Builds the failure message from the resource name of the view that broke out of the block
    // and hands it to NullChecks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
