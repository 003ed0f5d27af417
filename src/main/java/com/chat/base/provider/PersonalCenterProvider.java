/*
 * Lets a module supply personal info menu entries, taking no arguments.
 */
package com.chat.base.provider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PersonalCenterProvider {
   @NotNull
   List<PersonalInfoMenu> provide();
}
