/*
 * Helpers over the CallState hierarchy. callInfo extracts the CallInfo carried by a state, and
 * each is* predicate tests for one CallState subtype with instanceof.
 */
package com.lorvevan.rtc.single.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import wkim.payment.UnmatchedBranchThrower;

public final class CallStateKt {
   /**
    * Returns null for Idle and the stored CallInfo for Calling, Connecting, Connected, Timeout or
    * Ending. Each branch casts to its own subtype before calling getCallInfo, so a Calling state,
    * for example, yields its own getCallInfo() value.
    */
   @Nullable
   public static final CallInfo callInfo(@NotNull CallState state) {
      CallInfo info;
      if (state instanceof CallState.Idle) {
         info = null;
      } else if (state instanceof CallState.Calling) {
         info = ((CallState.Calling)state).getCallInfo();
      } else if (state instanceof CallState.Connecting) {
         info = ((CallState.Connecting)state).getCallInfo();
      } else if (state instanceof CallState.Connected) {
         info = ((CallState.Connected)state).getCallInfo();
      } else if (state instanceof CallState.Timeout) {
         info = ((CallState.Timeout)state).getCallInfo();
      } else {
         // A state outside the six handled subtypes goes to
         // UnmatchedBranchThrower.throwUnmatchedBranch. If that call returns, the method yields
         // null rather than reaching the Ending cast.
         if (!(state instanceof CallState.Ending)) {
            UnmatchedBranchThrower.throwUnmatchedBranch();
            return null;
         }

         // Reached only when state is an Ending, so this cast cannot fail.
         info = ((CallState.Ending)state).getCallInfo();
      }

      return info;
   }

   /**
    * Each predicate takes a non-null state and checks a single subtype, so isConnected on a
    * Connecting state is false; none of them reads call info.
    */
   public static final boolean isIdle(@NotNull CallState state) {
      return state instanceof CallState.Idle;
   }

   public static final boolean isCalling(@NotNull CallState state) {
      return state instanceof CallState.Calling;
   }

   public static final boolean isConnecting(@NotNull CallState state) {
      return state instanceof CallState.Connecting;
   }

   public static final boolean isConnected(@NotNull CallState state) {
      return state instanceof CallState.Connected;
   }

   public static final boolean isEnding(@NotNull CallState state) {
      return state instanceof CallState.Ending;
   }

   public static final boolean isTimeout(@NotNull CallState state) {
      return state instanceof CallState.Timeout;
   }
}
