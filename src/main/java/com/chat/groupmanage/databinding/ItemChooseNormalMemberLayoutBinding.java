/*
 * Holds typed references to the views of the item_choose_normal_member_layout item: a LinearLayout
 * root holding an avatar, an image named bannedimgSelected, a check box, an inner LinearLayout, a
 * name text and a role label. Callers either use inflate, which builds the view tree and hands it
 * to bind, or call bind on a view that is already inflated. bind looks up each child by id and
 * builds the binding only when all six are found. The public fields are final, so they point at
 * the same views for the binding's whole lifetime.
 */
package com.chat.groupmanage.databinding;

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
import com.chat.base.ui.components.RoundTextView;
import com.chat.groupmanage.R;

import wkim.co.NullChecks;

public final class ItemChooseNormalMemberLayoutBinding implements ViewBinding {
  /**
   * Outer view of the item, returned by getRoot; bind requires the inflated root to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView bannedimgSelected;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RoundTextView roleTv;

  public ItemChooseNormalMemberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView bannedimgSelected,
      @NonNull CheckBox checkBox, @NonNull LinearLayout llSvgLayout, @NonNull TextView nameTv,
      @NonNull RoundTextView roleTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimgSelected = bannedimgSelected;
    this.checkBox = checkBox;
    this.llSvgLayout = llSvgLayout;
    this.nameTv = nameTv;
    this.roleTv = roleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseNormalMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseNormalMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply the layout parameters, and bind then receives the
    // item's own root rather than parent.
    View root = inflater.inflate(R.layout.item_choose_normal_member_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseNormalMemberLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing child's id. For
    // example, if avatarView and bannedimgSelected are found but checkBox is not, the report names
    // checkBox and the remaining lookups never run.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bannedimgSelected;
      ImageView bannedimgSelected = ViewBindings.findChildViewById(rootView, id);
      if (bannedimgSelected == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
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

      id = R.id.roleTv;
      RoundTextView roleTv = ViewBindings.findChildViewById(rootView, id);
      if (roleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a LinearLayout.
      return new ItemChooseNormalMemberLayoutBinding((LinearLayout) rootView, avatarView,
          bannedimgSelected, checkBox, llSvgLayout, nameTv, roleTv);
    }
    // Reached only through a break. getResourceName turns the integer id into its full resource
    // name for the message, and null is returned once NullChecks.reportNull returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
