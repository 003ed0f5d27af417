/*
 * Binds the activity_conversation_archive_manager view tree, rooted at a ConstraintLayout, to
 * typed fields. inflate builds the tree and passes its root to bind, which looks up the children
 * by id and constructs the binding only when all are found. The root itself is exposed both
 * through getRoot and as the public field main.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActivityConversationArchiveManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addConversationArchiveTv;

  @NonNull
  public final RecyclerView conversationArchiveRv;

  /**
   * The same view as rootView; bind assigns it from the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityConversationArchiveManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addConversationArchiveTv,
      @NonNull RecyclerView conversationArchiveRv, @NonNull ConstraintLayout main,
      @NonNull AppCompatTextView textView, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.addConversationArchiveTv = addConversationArchiveTv;
    this.conversationArchiveRv = conversationArchiveRv;
    this.main = main;
    this.textView = textView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationArchiveManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationArchiveManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only provides layout params. Attaching happens through
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_conversation_archive_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationArchiveManagerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first view that was not
    // found.
    missingId: {
      id = R.id.addConversationArchiveTv;
      AppCompatTextView addConversationArchiveTv = ViewBindings.findChildViewById(rootView, id);
      if (addConversationArchiveTv == null) {
        break missingId;
      }

      id = R.id.conversationArchiveRv;
      RecyclerView conversationArchiveRv = ViewBindings.findChildViewById(rootView, id);
      if (conversationArchiveRv == null) {
        break missingId;
      }

      // Takes the root itself, with no lookup. A non-ConstraintLayout root throws
      // ClassCastException here, before textView and titleBar are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      // Hands the root over twice, as rootView and as main, so both name one object.
      return new ActivityConversationArchiveManagerBinding((ConstraintLayout) rootView,
          addConversationArchiveTv, conversationArchiveRv, main, textView, titleBar);
    }
    // Reached only by a break; the failed id becomes its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
