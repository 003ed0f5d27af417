/*
 * Carries one deletion flag, false until set_deleted changes it; isIs_deleted and is_deleted both
 * read that same field.
 */
package com.chat.api.entity.user;

public final class SeatEntity {

    private boolean is_deleted;

    public SeatEntity() {
    }

    public final boolean isIs_deleted() {
        return this.is_deleted;
    }

    public final boolean is_deleted() {
        return this.is_deleted;
    }

    public final void set_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }
}
