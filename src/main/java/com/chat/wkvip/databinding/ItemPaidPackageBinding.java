/*
 * Binds the item_paid_package layout: a LinearLayout root with one required TextView, tv_value.
 * bind looks up that view and either wraps both views or reports the missing id.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;

import wkim.co.NullChecks;

public final class ItemPaidPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvValue;

  public ItemPaidPackageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaidPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only lends layout parameters. The root is
    // added manually when attachToParent is true, so parent must be non-null then.
    View root = inflater.inflate(R.layout.item_paid_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaidPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaidPackageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_value;
      // findChildViewById searches only below the root, so a layout whose root itself had this id
      // would still break out here.
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after the lookup, so a root of another type throws a
      // ClassCastException rather than reporting an id.
      return new ItemPaidPackageBinding((LinearLayout) rootView, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
