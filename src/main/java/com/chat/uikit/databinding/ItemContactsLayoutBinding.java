/*
 * Binds item_contacts_layout, a LinearLayout contact row, to seven typed child references: avatar,
 * bannedimg, the project's CheckBox, the item_check_ll and llSvgLayout layouts, and the nameTv and
 * pyTv labels. The two inflate overloads differ only in whether a parent is given; both end in
 * bind, which verifies each child and constructs the holder, so any holder returned by bind has
 * all seven fields set.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemContactsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView bannedimg;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout itemCheckLl;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView pyTv;

  public ItemContactsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView bannedimg, @NonNull CheckBox checkBox,
      @NonNull LinearLayout itemCheckLl, @NonNull LinearLayout llSvgLayout,
      @NonNull TextView nameTv, @NonNull TextView pyTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimg = bannedimg;
    this.checkBox = checkBox;
    this.itemCheckLl = itemCheckLl;
    this.llSvgLayout = llSvgLayout;
    this.nameTv = nameTv;
    this.pyTv = pyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root's layout attributes get no
    // parent to resolve against and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so bind receives the row itself; attaching, if asked, happens next
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contacts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the report: the first null among avatarView, bannedimg, checkBox,
    // item_check_ll, llSvgLayout, nameTv, pyTv ends the search, e.g. a missing bannedimg is
    // reported even if pyTv is also absent.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bannedimg;
      ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
      if (bannedimg == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.item_check_ll;
      LinearLayout itemCheckLl = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckLl == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.pyTv;
      TextView pyTv = ViewBindings.findChildViewById(rootView, id);
      if (pyTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new ItemContactsLayoutBinding((LinearLayout) rootView, avatarView, bannedimg, checkBox,
          itemCheckLl, llSvgLayout, nameTv, pyTv);
    }
    // id at this point is exactly the lookup that failed, converted to a readable package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
