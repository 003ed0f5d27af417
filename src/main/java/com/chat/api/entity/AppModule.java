/*
 * Mutable holder for an app entry: sid, name and desc start as empty strings and their setters
 * take @NotNull values, so readers can skip null checks. status starts at 1 and checked at false.
 */
package com.chat.api.entity;

import org.jetbrains.annotations.NotNull;

/**
 * 应用
 */
public final class AppModule {
    @NotNull
    private String sid = "";
    @NotNull
    private String name = "";
    @NotNull
    private String desc = "";
    private int status = 1;
    private boolean checked;

    public AppModule() {
    }

    @NotNull
    public final String getSid() {
        return this.sid;
    }

    public final void setSid(@NotNull String value) {
        this.sid = value;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String value) {
        this.name = value;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(@NotNull String value) {
        this.desc = value;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int value) {
        this.status = value;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final void setChecked(boolean value) {
        this.checked = value;
    }
}
