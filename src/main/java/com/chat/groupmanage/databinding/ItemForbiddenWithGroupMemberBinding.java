/*
 * Binds the item_forbidden_with_group_member item view, a LinearLayout holding an
 * AppCompatImageView checkIv and a TextView timeTv. inflate creates the view and delegates to
 * bind, which finds both children by id and constructs the binding only if both exist.
 */
package com.chat.groupmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.groupmanage.R;

import wkim.co.NullChecks;

public final class ItemForbiddenWithGroupMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final TextView timeTv;

  public ItemForbiddenWithGroupMemberBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView checkIv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForbiddenWithGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForbiddenWithGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done below by hand and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_forbidden_with_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForbiddenWithGroupMemberBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If checkIv is missing, the block is left with id set to
    // R.id.checkIv, and timeTv is never searched for.
    missingId: {
      id = R.id.checkIv;
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new ItemForbiddenWithGroupMemberBinding((LinearLayout) rootView, checkIv, timeTv);
    }
    // Runs only after a break. The missing id's resource name goes into the message for
    // NullChecks.reportNull, and then null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
