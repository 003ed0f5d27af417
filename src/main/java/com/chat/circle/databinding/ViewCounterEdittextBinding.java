/*
 * Binds the view_counter_edittext layout: a LinearLayout root holding an EditText and a TextView
 * for its counter. inflate builds the tree from the resource and hands the root to bind. bind
 * finds both children by ID and returns the holder; a missing child goes to
 * NullChecks.throwNullPointer with that ID's resource name.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ViewCounterEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final EditText editText;

  public ViewCounterEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView counterText, @NonNull EditText editText) {
    this.rootView = rootView;
    this.counterText = counterText;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCounterEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCounterEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachment off, the inflater returns the layout's own root, which is the view bind
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.view_counter_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCounterEdittextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new ViewCounterEdittextBinding((LinearLayout) rootView, counterText, editText);
    }
    // getResourceName turns the stored int ID into its full package:type/entry name, for example
    // package:id/edit_text when only the EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
