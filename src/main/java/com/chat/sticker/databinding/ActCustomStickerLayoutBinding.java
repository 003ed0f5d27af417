/*
 * Binds the sticker management layout: a LinearLayout root with a bottom RelativeLayout, two
 * TextViews and a RecyclerView. Both inflate overloads lead into bind, which looks up four
 * children in a fixed order and builds the binding only when all are found.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class ActCustomStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView removeToTopTv;

  /**
   * Only stores the views and checks nothing, so callers that build a binding directly must supply
   * the matching non-null children themselves.
   */
  public ActCustomStickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomView, @NonNull TextView deleteTv,
      @NonNull RecyclerView recyclerView, @NonNull TextView removeToTopTv) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.deleteTv = deleteTv;
    this.recyclerView = recyclerView;
    this.removeToTopTv = removeToTopTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCustomStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCustomStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_custom_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCustomStickerLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and breaks out of the labeled
    // block, id still names the missing view. With deleteTv absent, the report names deleteTv and
    // the lookups for recyclerView and removeToTopTv never run.
    int id;
    missingId: {
      id = R.id.bottomView;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.removeToTopTv;
      TextView removeToTopTv = ViewBindings.findChildViewById(rootView, id);
      if (removeToTopTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActCustomStickerLayoutBinding((LinearLayout) rootView, bottomView, deleteTv,
          recyclerView, removeToTopTv);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
