/*
 * Wraps the views of the note list layout, whose root is a PageRefreshLayout holding a
 * RecyclerView and a select-all row with a check box. Callers either inflate the layout through
 * inflate, which hands the new root to bind, or call bind on a root they already have. bind finds
 * each required child by id and builds the binding only when all of them are present. The fields
 * then give typed access to those views without further lookups.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CheckBox;
import com.chat.wknote2.R;
import com.drake.brv.PageRefreshLayout;

import wkim.co.NullChecks;

public final class FragmentNoteListBinding implements ViewBinding {
  /**
   * Holds the same object as pageRefreshLayout, since bind uses the inflated root for both.
   */
  @NonNull
  private final PageRefreshLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout llSelect9;

  @NonNull
  public final PageRefreshLayout pageRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSelectAll;

  public FragmentNoteListBinding(@NonNull PageRefreshLayout rootView,
      @NonNull CheckBox checkBox, @NonNull LinearLayout llSelect9,
      @NonNull PageRefreshLayout pageRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.llSelect9 = llSelect9;
    this.pageRefreshLayout = pageRefreshLayout;
    this.recyclerView = recyclerView;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public PageRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to produce layout params
    // from, and the view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout root, not the parent, comes back. Adding it
    // to parent happens separately, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.ll_select_9;
      LinearLayout llSelect9 = ViewBindings.findChildViewById(rootView, id);
      if (llSelect9 == null) {
        break missingId;
      }

      // No lookup is made here because the root itself is the refresh layout; a root of any other
      // type throws ClassCastException at this cast.
      PageRefreshLayout pageRefreshLayout = (PageRefreshLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new FragmentNoteListBinding((PageRefreshLayout) rootView, checkBox, llSelect9,
          pageRefreshLayout, recyclerView, tvSelectAll);
    }
    // id still holds the lookup that failed. For example, if checkBox is found but ll_select_9 is
    // not, the message ends with the resource name of ll_select_9, in the form
    // "<package>:id/ll_select_9".
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
