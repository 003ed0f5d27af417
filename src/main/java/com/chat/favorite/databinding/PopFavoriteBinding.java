/*
 * Binds the pop_favorite resource, exposing its root and three required LinearLayout children.
 * inflate creates the tree from that layout and passes it to bind. bind looks up button1, button2
 * and button3 in that order and constructs the binding only when all three exist. A missing one is
 * reported by resource name through NullChecks.throwNpe.
 */
package com.chat.favorite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.favorite.R;

import wkim.co.NullChecks;

public final class PopFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout button1;

  @NonNull
  public final LinearLayout button2;

  @NonNull
  public final LinearLayout button3;

  public PopFavoriteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button1,
      @NonNull LinearLayout button2, @NonNull LinearLayout button3) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no container layout parameters until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root rather than parent; when
    // attachToParent is true, parent must be non-null for the add below.
    View root = inflater.inflate(R.layout.pop_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Order matters for the message: with button2 and button3 both missing, button2 is reported,
    // since the block is left at the first null.
    missingId: {
      id = R.id.button1;
      LinearLayout button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      LinearLayout button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      LinearLayout button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // All three children are LinearLayouts, and the root must be one too or this cast throws
      // ClassCastException.
      return new PopFavoriteBinding((LinearLayout) rootView, button1, button2, button3);
    }
    // id still holds the failed lookup's value, which getResourceName turns into a name such as
    // package:id/button3.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
