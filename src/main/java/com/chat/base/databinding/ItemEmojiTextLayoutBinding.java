/*
 * Binds the item_emoji_text_layout layout, a LinearLayout root with a single TextView,
 * titleCenterTv. Callers either inflate a fresh tree or pass an existing root to bind. Both paths
 * end in one id lookup that either yields a ready binding or reports which id was absent.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ItemEmojiTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleCenterTv;

  private ItemEmojiTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleCenterTv) {
    this.rootView = rootView;
    this.titleCenterTv = titleCenterTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's layout params
    // are left unset.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_emoji_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiTextLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before the lookup so that, on a miss, the code after the block still knows which
      // id failed.
      id = R.id.titleCenterTv;
      TextView titleCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterTv == null) {
        break missingId;
      }

      return new ItemEmojiTextLayoutBinding((LinearLayout) rootView, titleCenterTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
