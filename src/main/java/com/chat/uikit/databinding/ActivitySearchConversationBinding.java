/*
 * Binds the conversation-search layout, which has a search box, two RecyclerViews, a paging
 * refresh container and a title bar, to typed fields. inflate inflates
 * R.layout.activity_search_conversation and passes its root to bind. bind looks up the nine child
 * views in order and takes the root itself as the main field without any lookup. The binding is
 * built only if every lookup succeeds; otherwise the first missing id is reported.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;
import com.drake.brv.PageRefreshLayout;

import wkim.co.NullChecks;

public final class ActivitySearchConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView conversationAvatarRv;

  @NonNull
  public final RecyclerView conversationRv;

  /**
   * Declared as ConstraintLayout, so the layout element with this id must be a ConstraintLayout
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  /**
   * Refers to the same object as rootView, the layout's root, rather than to a separate child.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * PageRefreshLayout comes from the drake BRV library; this binding only holds the reference.
   */
  @NonNull
  public final PageRefreshLayout pageRefreshLayout;

  @NonNull
  public final AppCompatImageView searchCloseImg;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final AppCompatImageView searchIv;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Takes the root twice, as rootView and as main. bind passes the same ConstraintLayout for both.
   */
  public ActivitySearchConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView conversationAvatarRv, @NonNull RecyclerView conversationRv,
      @NonNull ConstraintLayout linearLayout2, @NonNull ConstraintLayout main,
      @NonNull PageRefreshLayout pageRefreshLayout, @NonNull AppCompatImageView searchCloseImg,
      @NonNull AppCompatEditText searchEt, @NonNull AppCompatImageView searchIv,
      @NonNull AppCompatTextView textView, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.conversationAvatarRv = conversationAvatarRv;
    this.conversationRv = conversationRv;
    this.linearLayout2 = linearLayout2;
    this.main = main;
    this.pageRefreshLayout = pageRefreshLayout;
    this.searchCloseImg = searchCloseImg;
    this.searchEt = searchEt;
    this.searchIv = searchIv;
    this.textView = textView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivitySearchConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the explicit addView under the
    // flag.
    View root = inflater.inflate(R.layout.activity_search_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchConversationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the error path with id still holding the id just tried.
    missingId: {
      id = R.id.conversationAvatarRv;
      RecyclerView conversationAvatarRv = ViewBindings.findChildViewById(rootView, id);
      if (conversationAvatarRv == null) {
        break missingId;
      }

      id = R.id.conversationRv;
      RecyclerView conversationRv = ViewBindings.findChildViewById(rootView, id);
      if (conversationRv == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The root carries the main id itself, so it is cast directly instead of searched for. It is
      // the only entry here without a null check, and a non-ConstraintLayout root throws
      // ClassCastException at this point, before any later child lookup.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.pageRefreshLayout;
      PageRefreshLayout pageRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageRefreshLayout == null) {
        break missingId;
      }

      id = R.id.searchCloseImg;
      AppCompatImageView searchCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseImg == null) {
        break missingId;
      }

      id = R.id.searchEt;
      AppCompatEditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchIv;
      AppCompatImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The first argument casts rootView again; it and main are the same instance, so getRoot()
      // and main are interchangeable.
      return new ActivitySearchConversationBinding((ConstraintLayout) rootView,
          conversationAvatarRv, conversationRv, linearLayout2, main, pageRefreshLayout,
          searchCloseImg, searchEt, searchIv, textView, titleBar);
    }
    // Only reached through a break. For example, if searchEt is missing, id is R.id.searchEt and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, passed to NullChecks.fail.
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
