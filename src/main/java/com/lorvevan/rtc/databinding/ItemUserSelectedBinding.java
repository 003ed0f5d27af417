/*
 * Binds the item_user_selected layout: a LinearLayout root holding an AvatarView, a plain View, a
 * name TextView and a RoundLayout, each exposed as a public final field. inflate parses the layout
 * and hands the root to bind, which resolves avatarView, endView, nameTv and roundLayout in that
 * order. A binding is returned only if all four are found; the first missing one ends the search,
 * and its resource name goes into the failure message.
 */
package com.lorvevan.rtc.databinding;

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
import com.chat.base.ui.components.RoundLayout;
import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class ItemUserSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Only a View, so the binding gives no type-specific access to it.
   */
  @NonNull
  public final View endView;

  @NonNull
  public final TextView nameTv;

  /**
   * RoundLayout comes from com.chat.base.ui.components, like AvatarView.
   */
  @NonNull
  public final RoundLayout roundLayout;

  public ItemUserSelectedBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull View endView, @NonNull TextView nameTv, @NonNull RoundLayout roundLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.endView = endView;
    this.nameTv = nameTv;
    this.roundLayout = roundLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is inflated unattached and
    // then added with addView.
    View root = inflater.inflate(R.layout.item_user_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserSelectedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.endView;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.roundLayout;
      RoundLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      return new ItemUserSelectedBinding((LinearLayout) rootView, avatarView, endView, nameTv,
          roundLayout);
    }
    // id holds the lookup that failed; a row missing roundLayout, for example, passes three checks
    // and reports roundLayout's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
