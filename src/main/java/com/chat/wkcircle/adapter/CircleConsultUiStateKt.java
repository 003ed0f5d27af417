/*
 * Maps a helper status and an unread count to a consult UI state: 1 gives Start, 2 gives
 * Consulted, 3 gives Count, and any other value gives Hidden. Negative counts are clamped to zero,
 * so status 3 with -4 gives Count(0) and with 7 gives Count(7).
 */
package com.chat.wkcircle.adapter;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class CircleConsultUiStateKt {

   @NotNull
   public static final CircleConsultUiState resolveCircleConsultUiState(int helperStatus, int unreadCount) {
      switch (helperStatus) {
         case 1:
            return CircleConsultUiState.Start.INSTANCE;
         case 2:
            return CircleConsultUiState.Consulted.INSTANCE;
         case 3:
            return new CircleConsultUiState.Count(RangesKt.coerceAtLeast(unreadCount, 0));
         default:
            return CircleConsultUiState.Hidden.INSTANCE;
      }
   }
}
