/*
 * Binds the item_group_manager_add_layout item view, whose LinearLayout root has one required
 * child, the TextView nameTv. inflate creates the view and passes it to bind, which constructs the
 * binding only when nameTv is found.
 */
package com.chat.groupmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.groupmanage.R;

import wkim.co.NullChecks;

public final class ItemGroupManagerAddLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  public ItemGroupManagerAddLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupManagerAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupManagerAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout parameters; the explicit
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_manager_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupManagerAddLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, reaching the report below always means nameTv was not found under the
    // root.
    missingId: {
      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ItemGroupManagerAddLayoutBinding((LinearLayout) rootView, nameTv);
    }
    // The numeric id is resolved to its resource name so the message reported through NullChecks
    // names the missing view; null follows.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
