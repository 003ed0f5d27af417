/*
 * Lists prop kinds, each pairing a string value used as its key with a separate display name.
 */
package com.chat.base.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PropsType {
   VIP1("vip1", ""),
   GROUP_COUNT_ENLARGE("groupCountEnlarge", ""),
   PRO_GROUP_TIME_ENLARGE("proGroupTimeEnlarge", ""),
   GROUP_UPGRADE("groupUpgrade", ""),
   GROUP_MEMBER_ENLARGE("groupMemberEnlarge", "");

   /**
    * Built once when the class loads, so getEntries returns the same list object on every call,
    * unlike values(), which returns a new array.
    */
   private static final EnumEntries<PropsType> $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   private final String value;
   @NotNull
   private final String displayName;

   private PropsType(String value, String displayName) {
      this.value = value;
      this.displayName = displayName;
   }

   @NotNull
   public static EnumEntries<PropsType> getEntries() {
      return $ENTRIES;
   }

   @NotNull
   public final String getValue() {
      return this.value;
   }

   @NotNull
   public final String getDisplayName() {
      return this.displayName;
   }
}
