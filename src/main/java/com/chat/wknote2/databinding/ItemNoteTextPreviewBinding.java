/*
 * Binds item_note_text_preview, whose root must be a ConstraintLayout that holds a TextView with
 * id tvText. inflate creates the views, and bind looks up that single child and wraps it with the
 * root. With only one lookup, the error path can only name tvText, passing its resource name to
 * NullChecks.throwNpe.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

/**
 * 包名 com.chat.wknote2.databinding
 */
public final class ItemNoteTextPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvText;

  public ItemNoteTextPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteTextPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_note_text_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteTextPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root comes back detached, and its layout_ attributes get no
    // parent LayoutParams until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteTextPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast runs only after tvText is found, so a root that is not a ConstraintLayout
      // surfaces as a ClassCastException, not as a missing view.
      return new ItemNoteTextPreviewBinding((ConstraintLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
