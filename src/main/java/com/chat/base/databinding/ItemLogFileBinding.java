/*
 * Binds the item_log_file layout: a ConstraintLayout root holding a CheckBox, a divider view and a
 * file-name TextView. bind checks the three children one at a time and stops at the first one
 * missing, reporting its id through NullChecks.throwNullPointer. A binding is built only when
 * every lookup succeeds, and it hands callers typed references to the root and those views.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.ui.components.CheckBox;

import wkim.co.NullChecks;

public final class ItemLogFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout llFile;

  @NonNull
  public final TextView tvFileName;

  private ItemLogFileBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull View divider, @NonNull ConstraintLayout llFile, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.divider = divider;
    this.llFile = llFile;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent even when not attaching; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_log_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in the order cbSelect, divider, tvFileName. id is overwritten before each one,
      // so a layout missing both divider and tvFileName reports divider.
      id = R.id.cbSelect;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // llFile needs no lookup: it is the root itself, cast again, so llFile and getRoot() return
      // the same ConstraintLayout.
      ConstraintLayout llFile = (ConstraintLayout) rootView;

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      return new ItemLogFileBinding((ConstraintLayout) rootView, cbSelect, divider, llFile,
          tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
