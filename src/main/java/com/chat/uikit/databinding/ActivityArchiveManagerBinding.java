/*
 * Binds the activity_archive_manager view tree, whose root is a ConstraintLayout, to typed fields.
 * inflate builds the tree and calls bind, which finds each child by id and constructs the binding
 * only when all are present. Otherwise bind reports the first missing id by its resource name. The
 * root is held twice: privately for getRoot and publicly as main.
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

import wkim.co.NullChecks;

public final class ActivityArchiveManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addConversationTv;

  @NonNull
  public final RecyclerView conversationRv;

  @NonNull
  public final AppCompatEditText editText;

  /**
   * The same object as rootView. bind takes it from the root itself rather than from a lookup, so
   * no separate child with this id is searched for.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatImageView searchCloseImg;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView1;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final AppCompatTextView totalTv;

  public ActivityArchiveManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addConversationTv, @NonNull RecyclerView conversationRv,
      @NonNull AppCompatEditText editText, @NonNull ConstraintLayout main,
      @NonNull AppCompatImageView searchCloseImg, @NonNull AppCompatTextView textView,
      @NonNull AppCompatTextView textView1, @NonNull CustomTitleBar titleBar,
      @NonNull AppCompatTextView totalTv) {
    this.rootView = rootView;
    this.addConversationTv = addConversationTv;
    this.conversationRv = conversationRv;
    this.editText = editText;
    this.main = main;
    this.searchCloseImg = searchCloseImg;
    this.textView = textView;
    this.textView1 = textView1;
    this.titleBar = titleBar;
    this.totalTv = totalTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchiveManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced false, so parent only shapes the root's layout params and bind
    // receives the layout's own root. addView attaches it when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_archive_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveManagerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it naming the first view not found. The
    // order of these blocks therefore decides which missing view is reported.
    missingId: {
      id = R.id.addConversationTv;
      AppCompatTextView addConversationTv = ViewBindings.findChildViewById(rootView, id);
      if (addConversationTv == null) {
        break missingId;
      }

      id = R.id.conversationRv;
      RecyclerView conversationRv = ViewBindings.findChildViewById(rootView, id);
      if (conversationRv == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // No lookup here, so this step cannot break out of the block. However, a root that is not a
      // ConstraintLayout throws ClassCastException at this point, before searchCloseImg and the
      // later views are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.searchCloseImg;
      AppCompatImageView searchCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseImg == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView1;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.totalTv;
      AppCompatTextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as main, and both refer to one view.
      return new ActivityArchiveManagerBinding((ConstraintLayout) rootView, addConversationTv,
          conversationRv, editText, main, searchCloseImg, textView, textView1, titleBar, totalTv);
    }
    // Reached only by a break, with id still set to the failed lookup; getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
