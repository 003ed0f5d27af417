/*
 * Mutable record of four strings (vid, name, avatar and token), each starting empty and exposed
 * through a getter and setter pair. CustomerService.initVisitor declares it as the result of its
 * visitor call.
 */
package com.chat.customerservice.entity;

import org.jetbrains.annotations.NotNull;

public final class RegisterResult {
    @NotNull
    private String vid = "";
    @NotNull
    private String name = "";
    @NotNull
    private String avatar = "";
    /**
     * Starts as an empty string, so a reader cannot tell a token that was never set from one set
     * to empty.
     */
    @NotNull
    private String token = "";

    @NotNull
    public final String getAvatar() {
        return this.avatar;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getToken() {
        return this.token;
    }

    @NotNull
    public final String getVid() {
        return this.vid;
    }

    public final void setAvatar(@NotNull String avatar) {
        this.avatar = avatar;
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }

    public final void setToken(@NotNull String token) {
        this.token = token;
    }

    public final void setVid(@NotNull String vid) {
        this.vid = vid;
    }
}
