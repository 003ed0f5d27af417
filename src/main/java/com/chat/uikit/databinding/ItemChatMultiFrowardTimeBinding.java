/*
 * Binds the item_chat_multi_froward_time layout, a LinearLayout root holding one timeTv text view.
 * inflate builds the tree and passes the root to bind. bind finds timeTv by id and wraps it with
 * the root, or reports the missing id through NullChecks.fail.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChatMultiFrowardTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeTv;

  public ItemChatMultiFrowardTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMultiFrowardTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMultiFrowardTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only shapes the root's LayoutParams. addView does any
    // attaching, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.item_chat_multi_froward_time, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMultiFrowardTimeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The cast only succeeds when the layout root is a LinearLayout.
      return new ItemChatMultiFrowardTimeBinding((LinearLayout) rootView, timeTv);
    }
    // timeTv is the only lookup, so the message always names that id.
    NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
