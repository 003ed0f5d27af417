/*
 * Swipe callbacks: one for a cancelled swipe, one for an action on the swiped position.
 */
package com.chat.uikit.chat;

public interface SwipeControllerActions {
    void onSwipeCancelled();

    void onSwipeAction(int position);
}
