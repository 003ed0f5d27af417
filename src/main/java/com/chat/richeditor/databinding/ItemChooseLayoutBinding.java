/*
 * Binds a list row layout with an avatar, a check box and a name label under a LinearLayout root.
 * Inflation and binding follow the same path as the other bindings: inflate creates the view tree
 * unattached and optionally adds it to the parent. bind then looks up the three children in order
 * and stops at the first absent one, reporting its resource name.
 */
package com.chat.richeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.richeditor.R;

import wkim.co.NullChecks;

public final class ItemChooseLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView nameTv;

  public ItemChooseLayoutBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull CheckBox checkBox, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.checkBox = checkBox;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_choose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With avatarView missing, the break happens at once and the message names R.id.avatarView,
    // even if checkBox and nameTv are also missing.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemChooseLayoutBinding((LinearLayout) rootView, avatarView, checkBox, nameTv);
    }
    // id still holds the lookup that returned null when control reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
