/*
 * Holds a single deletion flag, is_deleted, read and written through a plain getter and setter.
 */
package com.chat.base.net.entity;

public class SeatEntity {
    private boolean is_deleted;

    public boolean isIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }
}
