/*
 * Binds the item_chat_multi_froward_content layout to typed fields. inflate builds the view tree
 * from that layout and hands the root to bind. bind looks up fourteen child views by id under that
 * root, and the constructor stores them with the root LinearLayout. Callers may also call bind
 * directly on a view already inflated from the same layout. The binding keeps only these final
 * references, so one instance belongs to one view tree; if any child is absent, bind reports the
 * first one in its lookup order through NullChecks.fail and builds no binding.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.FilterImageView;
import com.chat.base.views.CircularProgressView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChatMultiFrowardContentBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is private and reached only through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressDetailTv;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final LinearLayout bubbleLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final AppCompatImageView gifIv;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FilterImageView locationCoverIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatImageView playIv;

  @NonNull
  public final CircularProgressView progressView;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final View viewLine;

  /**
   * Only stores references and does no lookup or checking, so a caller other than bind must pass
   * views that really sit in rootView's tree.
   */
  public ItemChatMultiFrowardContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressDetailTv, @NonNull TextView addressTv,
      @NonNull AvatarView avatarView, @NonNull LinearLayout bubbleLayout,
      @NonNull FrameLayout contentLayout, @NonNull TextView contentTv,
      @NonNull AppCompatImageView gifIv, @NonNull AppCompatImageView imageView,
      @NonNull FilterImageView locationCoverIv, @NonNull TextView nameTv,
      @NonNull AppCompatImageView playIv, @NonNull CircularProgressView progressView,
      @NonNull TextView timeTv, @NonNull View viewLine) {
    this.rootView = rootView;
    this.addressDetailTv = addressDetailTv;
    this.addressTv = addressTv;
    this.avatarView = avatarView;
    this.bubbleLayout = bubbleLayout;
    this.contentLayout = contentLayout;
    this.contentTv = contentTv;
    this.gifIv = gifIv;
    this.imageView = imageView;
    this.locationCoverIv = locationCoverIv;
    this.nameTv = nameTv;
    this.playIv = playIv;
    this.progressView = progressView;
    this.timeTv = timeTv;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMultiFrowardContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container LayoutParams and attaches nothing; the caller must
    // add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMultiFrowardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so parent only supplies LayoutParams for the
    // root. Attaching is left to addView below, so bind always receives the layout's own root;
    // inflating with attachToRoot true would return parent instead.
    View root = inflater.inflate(R.layout.item_chat_multi_froward_content, parent, false);
    if (attachToParent) {
      // Reaching this line with attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMultiFrowardContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // Lookups run in this fixed order, and only the first missing view is reported. For example,
      // if both nameTv and timeTv are absent, the loop breaks at nameTv, timeTv is never searched,
      // and the message names nameTv.
      id = R.id.addressDetailTv;
      // findChildViewById returns null when no view under rootView has this id. The result is cast
      // to the declared variable type, so a view of a different class with this id throws
      // ClassCastException here.
      TextView addressDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (addressDetailTv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bubbleLayout;
      LinearLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.gifIv;
      AppCompatImageView gifIv = ViewBindings.findChildViewById(rootView, id);
      if (gifIv == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.locationCoverIv;
      FilterImageView locationCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (locationCoverIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.playIv;
      AppCompatImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast requires the layout root to
      // be a LinearLayout and throws ClassCastException otherwise.
      return new ItemChatMultiFrowardContentBinding((LinearLayout) rootView, addressDetailTv,
          addressTv, avatarView, bubbleLayout, contentLayout, contentTv, gifIv, imageView,
          locationCoverIv, nameTv, playIv, progressView, timeTv, viewLine);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:id/name
    // form. If only viewLine is missing, for example, the message ends in id/viewLine.
    NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
