/*
 * Binds the act_search_all_layout layout, exposing nineteen child views and includes as final
 * fields. Four sections, group, msg, note and user, each have a LinearLayout, a RecyclerView and
 * an included layout. Each include is found as a plain View and handed to
 * ItemSearchMoreLayoutBinding.bind, so callers reach its contents through a nested binding rather
 * than a view. bind walks every id in a fixed order and builds the outer binding only when all of
 * them resolve, otherwise it reports the first missing id through NullChecks.fail. The root must
 * be a LinearLayout.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.drake.statelayout.StateLayout;

import wkim.co.NullChecks;

public final class ActSearchAllLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final LinearLayout groupLayout;

  /**
   * A nested binding, not a view: bind produced it by passing the view found under
   * R.id.groupMoreLayout to ItemSearchMoreLayoutBinding.bind.
   */
  @NonNull
  public final ItemSearchMoreLayoutBinding groupMoreLayout;

  @NonNull
  public final RecyclerView groupRecyclerView;

  @NonNull
  public final LinearLayout msgLayout;

  /**
   * Nested binding built the same way from the view under R.id.msgMoreLayout.
   */
  @NonNull
  public final ItemSearchMoreLayoutBinding msgMoreLayout;

  @NonNull
  public final RecyclerView msgRecyclerView;

  @NonNull
  public final LinearLayout noteLayout;

  /**
   * Nested binding built the same way from the view under R.id.noteMoreLayout.
   */
  @NonNull
  public final ItemSearchMoreLayoutBinding noteMoreLayout;

  @NonNull
  public final RecyclerView noteRecyclerView;

  @NonNull
  public final StateLayout pageState;

  @NonNull
  public final LinearLayout resultView;

  @NonNull
  public final AppCompatImageView searchCloseImg;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final AppCompatImageView searchIv;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LinearLayout userLayout;

  /**
   * Nested binding built the same way from the view under R.id.userMoreLayout.
   */
  @NonNull
  public final ItemSearchMoreLayoutBinding userMoreLayout;

  @NonNull
  public final RecyclerView userRecyclerView;

  /**
   * Takes the four include slots as already built ItemSearchMoreLayoutBinding objects; nothing is
   * checked here, so bind is what confirms every view and include exists.
   */
  public ActSearchAllLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull LinearLayout groupLayout, @NonNull ItemSearchMoreLayoutBinding groupMoreLayout,
      @NonNull RecyclerView groupRecyclerView, @NonNull LinearLayout msgLayout,
      @NonNull ItemSearchMoreLayoutBinding msgMoreLayout, @NonNull RecyclerView msgRecyclerView,
      @NonNull LinearLayout noteLayout, @NonNull ItemSearchMoreLayoutBinding noteMoreLayout,
      @NonNull RecyclerView noteRecyclerView, @NonNull StateLayout pageState,
      @NonNull LinearLayout resultView, @NonNull AppCompatImageView searchCloseImg,
      @NonNull AppCompatEditText searchEt, @NonNull AppCompatImageView searchIv,
      @NonNull LinearLayout searchLayout, @NonNull LinearLayout userLayout,
      @NonNull ItemSearchMoreLayoutBinding userMoreLayout, @NonNull RecyclerView userRecyclerView) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.groupLayout = groupLayout;
    this.groupMoreLayout = groupMoreLayout;
    this.groupRecyclerView = groupRecyclerView;
    this.msgLayout = msgLayout;
    this.msgMoreLayout = msgMoreLayout;
    this.msgRecyclerView = msgRecyclerView;
    this.noteLayout = noteLayout;
    this.noteMoreLayout = noteMoreLayout;
    this.noteRecyclerView = noteRecyclerView;
    this.pageState = pageState;
    this.resultView = resultView;
    this.searchCloseImg = searchCloseImg;
    this.searchEt = searchEt;
    this.searchIv = searchIv;
    this.searchLayout = searchLayout;
    this.userLayout = userLayout;
    this.userMoreLayout = userMoreLayout;
    this.userRecyclerView = userRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSearchAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSearchAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the root's layout params; attaching is a
    // separate step below.
    View root = inflater.inflate(R.layout.act_search_all_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSearchAllLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.groupLayout;
      LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      // The include is fetched as a plain View, so this null check guards only the include's root
      // view, not the views inside it.
      id = R.id.groupMoreLayout;
      View groupMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupMoreLayout == null) {
        break missingId;
      }
      // Runs right after its null check and before the groupRecyclerView lookup, so this nested
      // binding is built even if a later required view turns out to be missing and no outer
      // binding is returned.
      ItemSearchMoreLayoutBinding binding_groupMoreLayout = ItemSearchMoreLayoutBinding.bind(groupMoreLayout);

      id = R.id.groupRecyclerView;
      RecyclerView groupRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (groupRecyclerView == null) {
        break missingId;
      }

      id = R.id.msgLayout;
      LinearLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.msgMoreLayout;
      View msgMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgMoreLayout == null) {
        break missingId;
      }
      // Same pattern as the group section: the msg include's root is bound before the next lookup.
      ItemSearchMoreLayoutBinding binding_msgMoreLayout = ItemSearchMoreLayoutBinding.bind(msgMoreLayout);

      id = R.id.msgRecyclerView;
      RecyclerView msgRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (msgRecyclerView == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.noteMoreLayout;
      View noteMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteMoreLayout == null) {
        break missingId;
      }
      // Same pattern again for the note include, bound before noteRecyclerView is looked up.
      ItemSearchMoreLayoutBinding binding_noteMoreLayout = ItemSearchMoreLayoutBinding.bind(noteMoreLayout);

      id = R.id.noteRecyclerView;
      RecyclerView noteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (noteRecyclerView == null) {
        break missingId;
      }

      id = R.id.pageState;
      StateLayout pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = R.id.resultView;
      LinearLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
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

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.userLayout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.userMoreLayout;
      View userMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (userMoreLayout == null) {
        break missingId;
      }
      // The user include is bound last among the four, just before the final lookup of
      // userRecyclerView.
      ItemSearchMoreLayoutBinding binding_userMoreLayout = ItemSearchMoreLayoutBinding.bind(userMoreLayout);

      id = R.id.userRecyclerView;
      RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userRecyclerView == null) {
        break missingId;
      }

      // Passes the binding_ locals instead of the raw include views, matching the four
      // ItemSearchMoreLayoutBinding slots of the constructor; the cast needs a LinearLayout root.
      return new ActSearchAllLayoutBinding((LinearLayout) rootView, cancelTv, groupLayout,
          binding_groupMoreLayout, groupRecyclerView, msgLayout, binding_msgMoreLayout,
          msgRecyclerView, noteLayout, binding_noteMoreLayout, noteRecyclerView, pageState,
          resultView, searchCloseImg, searchEt, searchIv, searchLayout, userLayout,
          binding_userMoreLayout, userRecyclerView);
    }
    // id is left at the lookup that failed, for example R.id.msgRecyclerView if that were the
    // first absent view, and getResourceName yields its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
