/*
 * Lets a module add ready-made Views, given a UserDetailViewMenu, and return them as a non-null
 * list.
 */
package com.chat.base.provider;

import android.view.View;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UserDetailViewProvider {

    @NotNull
    List<View> provide(@NotNull UserDetailViewMenu userDetailViewMenu);
}
