/*
 * Binds item_circleinformation, a LinearLayout row with a header image and two text views, to
 * final fields named after their ids. inflate builds the view tree and passes its root to bind,
 * which can also be used on an existing view; bind succeeds only if all three ids resolve below
 * the root.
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

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemCircleinformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemCircleformationHeader;

  @NonNull
  public final TextView itemCircleformationName;

  @NonNull
  public final TextView itemCircleformationTime;

  public ItemCircleinformationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemCircleformationHeader,
      @NonNull TextView itemCircleformationName, @NonNull TextView itemCircleformationTime) {
    this.rootView = rootView;
    this.itemCircleformationHeader = itemCircleformationHeader;
    this.itemCircleformationName = itemCircleformationName;
    this.itemCircleformationTime = itemCircleformationTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleinformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCircleinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the item root as the return value; the attach flag
    // is honored afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_circleinformation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircleinformationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every missing child: each failed lookup breaks out with
    // id still set to that child, e.g. a missing item_circleformation_time yields a message built
    // from that resource name.
    missingId: {
      id = R.id.item_circleformation_header;
      ImageView itemCircleformationHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemCircleformationHeader == null) {
        break missingId;
      }

      id = R.id.item_circleformation_name;
      TextView itemCircleformationName = ViewBindings.findChildViewById(rootView, id);
      if (itemCircleformationName == null) {
        break missingId;
      }

      id = R.id.item_circleformation_time;
      TextView itemCircleformationTime = ViewBindings.findChildViewById(rootView, id);
      if (itemCircleformationTime == null) {
        break missingId;
      }

      return new ItemCircleinformationBinding((LinearLayout) rootView, itemCircleformationHeader,
          itemCircleformationName, itemCircleformationTime);
    }
    // getResourceName turns the numeric id into a package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
