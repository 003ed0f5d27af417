/*
 * Shows a "typing" bubble and removes it again after a countdown. Each setData call disposes the
 * timer held in typingTimer and starts a new one, so only the latest bind's timer can fire. When
 * it completes, the main-thread callback scans the adapter from the end for a message of type -4.
 * It removes the first such message it finds, then clears nextMsg on the new last row and redraws
 * that row, so its bubble shape is recomputed. The bubble background and sender name are set from
 * the entity's neighbouring messages.
 */
package com.chat.base.msgitem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.R;
import com.chat.base.msg.ChatAdapter;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.views.BubbleLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.ResourceObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class WKTypingProvider extends WKChatBaseProvider {
   @JvmField
   public static final int $stable;
   /**
    * Shared by every bind of this provider instance; it holds the only countdown that may still
    * remove a typing row.
    */
   private ResourceObserver<Long> typingTimer;

   @Override
   @Nullable
   public View getChatViewItem(@NotNull ViewGroup parentView, @NotNull WKChatIteMsgFromType type) {
      return LayoutInflater.from(this.getContext()).inflate(R.layout.chat_typing_layout, parentView, false);
   }

   @Override
   public int getItemViewType() {
      return ChatAdapter.TYPE_TYPING;
   }

   @Override
   public void setData(int position, @NotNull View view, @NotNull WKUIChatMsgItemEntity data, @NotNull WKChatIteMsgFromType fromType) {
      // after a 9 second countdown, remove the last typing item from the list
      if (typingTimer != null) {
         typingTimer.dispose();
      }
      // interval(0, 1s) emits 0 at once and then once a second. take(9) stops after 0..8, and map
      // turns those into 8..0 seconds remaining. Work is subscribed on io and delivered on the
      // main thread, so the adapter is only touched on the UI thread.
      typingTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(9L).map(seconds -> 8L - seconds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResourceObserver<Long>() {
         @Override
         public void onComplete() {
            // Runs on the main thread once take(9) completes with the ninth tick, about 8 s after
            // binding; the countdown values are ignored. Every setData call starts a new timer and
            // disposes the previous one.
            if (WKTypingProvider.this.getContext() instanceof Activity
                    && (((Activity) WKTypingProvider.this.getContext()).isFinishing()
                    || ((Activity) WKTypingProvider.this.getContext()).isDestroyed())) {
               return;
            }
            // The scan starts at the last adapter item and moves towards index 0.
            int index = WKTypingProvider.this.getAdapter().getData().size() - 1;
            if (index >= 0) {
               while(true) {
                  int previous = index - 1;
                  if (WKTypingProvider.this.getAdapter().getData().get(index).wkMsg.type == -4) {
                     // Only the match closest to the end is removed. With 5 items and the typing
                     // row at index 2, indices 4, 3 and 2 are checked, and index 2 is removed.
                     WKTypingProvider.this.getAdapter().removeAt(index);
                     if (WKTypingProvider.this.getAdapter().getData().size() > 0) {
                        index = WKTypingProvider.this.getAdapter().getData().size() - 1;
                        // After the removal the new last item has no following message, so
                        // clearing nextMsg lets getMsgBgType pick its closing bubble shape on
                        // rebind.
                        WKTypingProvider.this.getAdapter().getData().get(index).nextMsg = null;
                        WKTypingProvider.this.getAdapter().notifyItemChanged(index);
                     }
                     break;
                  }

                  if (previous < 0) {
                     break;
                  }

                  index = previous;
               }
            }

         }

         @Override
         public void onError(@NotNull Throwable e) {
         }

         @Override
         public void onNext(@NotNull Long remaining) {
         }
      });
      BubbleLayout contentLayout = (BubbleLayout)view.findViewById(R.id.contentLayout);
      WKMsg previousMsg = data.previousMsg;
      WKMsg wkMsg = data.wkMsg;
      // The bubble background depends on the previous, current and next messages, plus the
      // direction and this view type.
      contentLayout.setAll(this.getMsgBgType(previousMsg, wkMsg, data.nextMsg), fromType, this.getItemViewType());
      TextView nameTv = (TextView)view.findViewById(R.id.receivedTextNameTv);
      LinearLayout svgLayout = (LinearLayout)view.findViewById(R.id.llSvgLayout);
      // The sender name is shown in nameTv, next to the llSvgLayout container.
      this.setFromName(data, fromType, nameTv, svgLayout);
   }

   static {
      $stable = WKChatBaseProvider.$stable;
   }
}
