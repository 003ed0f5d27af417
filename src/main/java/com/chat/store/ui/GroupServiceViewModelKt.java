/*
 * String keys for the group service screen, each with the "store_" prefix. Keeping them as
 * constants lets the code that writes a value and the code that reads it use the same key.
 */
package com.chat.store.ui;

import org.jetbrains.annotations.NotNull;

public final class GroupServiceViewModelKt {
   @NotNull
   public static final String GROUP_MEMBER_PRODUCT = "store_group_member_product";
   @NotNull
   public static final String GROUP_SERVICE_PRODUCT_ID = "store_group_service_product_id";
   @NotNull
   public static final String GROUP_SERVICE_TITLE = "store_group_service_title";
   @NotNull
   public static final String GROUP_SERVICE_TYPE = "store_group_service_type";
   @NotNull
   public static final String SELECTED_GROUP = "store_selected_group";
}
