/*
 * Wraps one nullable string, data, which stays null until setData is called, so callers of getData
 * must handle null.
 */
package com.chat.api.entity.user;

import org.jetbrains.annotations.Nullable;

public final class UserQr {

    @Nullable
    private String data;

    public UserQr() {
    }

    @Nullable
    public final String getData() {
        return this.data;
    }

    public final void setData(@Nullable String data) {
        this.data = data;
    }
}
