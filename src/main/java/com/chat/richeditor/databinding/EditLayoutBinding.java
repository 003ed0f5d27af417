/*
 * Binds the edit layout, a LinearLayout root containing a single WMTextEditor, either by inflating
 * the layout or by wrapping an existing root. With only one required view, bind checks it directly
 * instead of using a labeled block, and reports its resource name when it is absent.
 */
package com.chat.richeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.richeditor.R;
import com.chat.richeditor.component.wmview.WMTextEditor;

import wkim.co.NullChecks;

public final class EditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WMTextEditor textEditor;

  public EditLayoutBinding(@NonNull LinearLayout rootView, @NonNull WMTextEditor textEditor) {
    this.rootView = rootView;
    this.textEditor = textEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.textEditor;
    WMTextEditor textEditor = ViewBindings.findChildViewById(rootView, id);
    if (textEditor == null) {
      NullChecks.fail("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(id)));
      return null;
    }

    // The root must be a LinearLayout for this cast to succeed.
    return new EditLayoutBinding((LinearLayout) rootView, textEditor);
  }
}
