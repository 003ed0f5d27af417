/*
 * Stores and reads moment notices in one local table through the shared DBManager helper. A lazily
 * created singleton, reached through getInstance, offers insert, list, delete by id and clear.
 * getAll maps each row back through toMsg, which reads the same columns saveMsg writes.
 */
package com.chat.moments.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obmeren.base.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The moment notices in the user's local database (table moments_msg, assets/moments_sql).
 */
public class MomentsDBManager {
    private static final String TABLE = "moments_msg";

    private MomentsDBManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance.
     */
    private static class MomentsDBManagerBinder {
        static final MomentsDBManager db = new MomentsDBManager();
    }

    public static MomentsDBManager getInstance() {
        return MomentsDBManagerBinder.db;
    }

    public long saveMsg(MomentsDBMsg msg) {
        ContentValues cv = new ContentValues();
        cv.put("action", msg.action);
        cv.put("action_at", msg.action_at);
        cv.put("moment_no", msg.moment_no);
        cv.put("uid", msg.uid);
        cv.put("name", msg.name);
        cv.put("comment", msg.comment);
        cv.put("comment_id", msg.comment_id);
        cv.put("content", msg.content);
        cv.put("is_deleted", msg.is_deleted);
        long id = DBManager.INSTANCE.getDBHelper().insert(TABLE, cv);
        // The new row id is written back to msg only when the insert returned a positive id.
        if (id > 0) msg.id = (int) id;
        return id;
    }

    /**
     * Newest first.
     */
    public List<MomentsDBMsg> getAll() {
        List<MomentsDBMsg> list = new ArrayList<>();
        // try-with-resources closes the cursor even if mapping a row throws.
        try (Cursor cursor = DBManager.INSTANCE.getDBHelper()
                .rawQueryWithArgs("SELECT * FROM " + TABLE + " ORDER BY action_at DESC, id DESC", null)) {
            while (cursor.moveToNext()) {
                list.add(toMsg(cursor));
            }
        }
        return list;
    }

    public boolean deleteById(int id) {
        return DBManager.INSTANCE.getDBHelper().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public boolean clearAll() {
        return DBManager.INSTANCE.getDBHelper().delete(TABLE, null, null);
    }

    private MomentsDBMsg toMsg(Cursor cursor) {
        MomentsDBMsg msg = new MomentsDBMsg();
        // getColumnIndexOrThrow throws if the table lacks a column.
        msg.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        msg.action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        msg.action_at = cursor.getLong(cursor.getColumnIndexOrThrow("action_at"));
        msg.moment_no = cursor.getString(cursor.getColumnIndexOrThrow("moment_no"));
        msg.uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
        msg.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        msg.comment = cursor.getString(cursor.getColumnIndexOrThrow("comment"));
        msg.comment_id = cursor.getInt(cursor.getColumnIndexOrThrow("comment_id"));
        msg.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        msg.is_deleted = cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted"));
        return msg;
    }
}
