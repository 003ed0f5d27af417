package com.obmeren.base.db.wkdb;

import android.database.Cursor;

/**
 * Reads a column of the current row by name. A column the query did not select reads as its
 * default (null, 0), so one row mapper serves queries with different column lists.
 */
public final class WKCursor {
    private WKCursor() {
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }

    public static byte getByte(Cursor cursor, String column) {
        return (byte) getInt(cursor, column);
    }

    /**
     * Like getString, but a missing or null value reads as "".
     */
    public static String readString(Cursor cursor, String column) {
        String value = getString(cursor, column);
        return value == null ? "" : value;
    }

    public static int readInt(Cursor cursor, String column) {
        return getInt(cursor, column);
    }

    public static long readLong(Cursor cursor, String column) {
        return getLong(cursor, column);
    }

    /**
     * "?,?,?" for count 3: the parameter list of an IN (...) clause.
     */
    public static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }

    public static String getPlaceholders(int count) {
        return placeholders(count);
    }
}
