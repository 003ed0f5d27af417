/*
 * Lets a module supply contacts menu entries; the activity argument may be null, so an
 * implementation has to work without one.
 */
package com.chat.base.provider;

import android.app.Activity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MailListProvider {
   @NotNull
   List<ContactsMenu> provide(@Nullable Activity activity);
}
