/*
 * Lists three recipient error states and caches them once as a read-only EnumEntries list.
 * getEntries() returns that list instead of copying the values array on each call.
 */
package com.chat.wkvip.vipcenter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RecipientError {
  DESTROYED,
  BANNED,
  UNAVAILABLE;

  @NotNull
  private static final EnumEntries<RecipientError> ENTRIES = EnumEntriesKt.enumEntries(RecipientError.values());

  @NotNull
  public static EnumEntries<RecipientError> getEntries() {
    return ENTRIES;
  }
}
