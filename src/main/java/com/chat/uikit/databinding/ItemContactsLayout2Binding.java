/*
 * Binds item_contacts_layout2: a LinearLayout contact row with an avatar, a bannedimg image, a
 * CheckBoxContacts, two LinearLayouts and two text views, nameTv and pyTv. It mirrors
 * ItemContactsLayoutBinding field for field except that checkBox is a CheckBoxContacts rather than
 * a CheckBox. inflate produces the tree and forwards its root to bind, which returns the holder
 * only after all seven ids are found.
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
import com.chat.base.ui.components.CheckBoxContacts;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemContactsLayout2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView bannedimg;

  @NonNull
  public final CheckBoxContacts checkBox;

  @NonNull
  public final LinearLayout itemCheckLl;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView pyTv;

  public ItemContactsLayout2Binding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView bannedimg,
      @NonNull CheckBoxContacts checkBox, @NonNull LinearLayout itemCheckLl,
      @NonNull LinearLayout llSvgLayout, @NonNull TextView nameTv, @NonNull TextView pyTv) {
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
  public static ItemContactsLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactsLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the method gets back the row root, not the parent; the parent
    // only informs layout params.
    View root = inflater.inflate(R.layout.item_contacts_layout2, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactsLayout2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups follow avatarView, bannedimg, checkBox, item_check_ll, llSvgLayout, nameTv, pyTv;
    // the first one returning null breaks out with id still holding it, so a row lacking
    // item_check_ll reports that id and never searches the last three.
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
      // The generic findChildViewById returns whatever type the variable asks for, so a view with
      // this id that is not a CheckBoxContacts fails with a cast error rather than returning null.
      CheckBoxContacts checkBox = ViewBindings.findChildViewById(rootView, id);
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

      return new ItemContactsLayout2Binding((LinearLayout) rootView, avatarView, bannedimg,
          checkBox, itemCheckLl, llSvgLayout, nameTv, pyTv);
    }
    // The numeric id is turned into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
