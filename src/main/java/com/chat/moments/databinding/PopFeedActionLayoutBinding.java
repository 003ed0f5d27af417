/*
 * Binds the pop_feed_action_layout resource, a LinearLayout root with comment and like containers
 * plus a praise icon and praise text, to typed fields. The inflate overloads inflate the resource
 * and pass its root to bind, which resolves all four views by id and only constructs the binding
 * when every one is present.
 */
package com.chat.moments.databinding;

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

import com.chat.moments.R;

import wkim.co.NullChecks;

public final class PopFeedActionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final LinearLayout like;

  @NonNull
  public final AppCompatImageView praiseIv;

  @NonNull
  public final TextView praiseTv;

  public PopFeedActionLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout comment,
      @NonNull LinearLayout like, @NonNull AppCompatImageView praiseIv,
      @NonNull TextView praiseTv) {
    this.rootView = rootView;
    this.comment = comment;
    this.like = like;
    this.praiseIv = praiseIv;
    this.praiseTv = praiseTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFeedActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFeedActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the LinearLayout root that bind
    // casts; the parent, when given, still shapes its layout params.
    View root = inflater.inflate(R.layout.pop_feed_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFeedActionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Order is comment, like, praiseIv, praiseTv; if like and praiseTv are both absent, the break
    // happens at like and only that id is reported.
    missingId: {
      id = R.id.comment;
      LinearLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.like;
      LinearLayout like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.praiseIv;
      AppCompatImageView praiseIv = ViewBindings.findChildViewById(rootView, id);
      if (praiseIv == null) {
        break missingId;
      }

      id = R.id.praiseTv;
      TextView praiseTv = ViewBindings.findChildViewById(rootView, id);
      if (praiseTv == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other type fails at this cast with ClassCastException.
      return new PopFeedActionLayoutBinding((LinearLayout) rootView, comment, like, praiseIv,
          praiseTv);
    }
    // getResourceName gives the full package:type/entry form of the failing id for the message
    // passed to NullChecks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
