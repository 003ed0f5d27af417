/*
 * Keeps a SQLite table, glide_tab, that maps a URL to a local filename, a status, a remark of
 * "original" or "compress", and a creation time. URLs are stored with their query stripped by
 * ImageUrlAppend.stripQuery, and lookups strip the caller's URL the same way, so links that differ
 * only in their query reach the same row. saveOrUpdate is the main write path: it looks the row up
 * with findByUrl, then either inserts it through insertFromUrl or rewrites it through update.
 * Several methods are synchronized on the single instance from getInstance, and every database
 * call goes through DBManager.dBHelper.
 */
package com.obmeren.base.db.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.obmeren.base.db.DBManager;
import com.obmeren.base.db.db.entity.glide.GlideEntity;
import com.chat.api.ext.ImageUrlAppend;
import com.chat.base.util.WKTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GlideDB {
    /**
     * The holder's static field is built when the holder class is first used, which happens on the
     * first getInstance call.
     */
    public static class ApplyDbBinder {
        private static final GlideDB glideDb = new GlideDB();

        public static GlideDB getInstance() {
            return glideDb;
        }
    }

    public GlideDB() {
    }

    public static GlideDB getInstance() {
        return ApplyDbBinder.getInstance();
    }

    /**
     * The url is matched exactly, with no stripping, so it must already be in the stored,
     * query-free form to match anything.
     */
    public void deleteByUrl(String url) {
        String[] args = new String[]{url};
        DBManager.dBHelper.delete("glide_tab", "url=?", args);
    }

    public void deleteAll() {
        DBManager.dBHelper.delete("glide_tab", null, null);
    }

    /**
     * A null entity gives an empty ContentValues instead of an exception. Every write here goes
     * through this method, so these five keys must match the glide_tab column names.
     */
    public final ContentValues toContentValues(GlideEntity glideEnity) {
        ContentValues cv = new ContentValues();
        if (glideEnity == null) {
            return cv;
        }
        cv.put("url", glideEnity.url);
        cv.put("filename", glideEnity.filename);
        cv.put("status", glideEnity.status);
        cv.put("remark", glideEnity.remark);
        cv.put("created_at", glideEnity.created_at);
        return cv;
    }

    /**
     * An empty or null URL returns false before any query runs. The row is read with fromCursor
     * only to test that it exists.
     */
    public synchronized boolean existsByUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String strippedUrl = ImageUrlAppend.INSTANCE.stripQuery(url);
        GlideEntity glideEntity = null;
        Cursor cursor = DBManager.dBHelper.rawQueryWithArgs("select * from glide_tab where url=?", new String[]{strippedUrl});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                glideEntity = fromCursor(cursor);
            }
            cursor.close();
        }
        return glideEntity != null;
    }

    /**
     * Uses the same lookup as existsByUrl, but returns true only when the row's remark is
     * "original"; a missing row gives false.
     */
    public synchronized boolean isOriginal(String url) {
        String strippedUrl = ImageUrlAppend.INSTANCE.stripQuery(url);
        GlideEntity glideEntity = null;
        Cursor cursor = DBManager.dBHelper.rawQueryWithArgs("select * from glide_tab where url=?", new String[]{strippedUrl});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                glideEntity = fromCursor(cursor);
            }
            cursor.close();
        }
        return glideEntity != null && "original".equals(glideEntity.remark);
    }

    /**
     * Stores the entity's fields as given, without stripping its url. A conversion error is
     * printed and leaves cv empty; an insert exception is logged and leaves the result at -1.
     */
    public synchronized long insert(GlideEntity glideEntity) {
        long rowId = -1;
        ContentValues cv = new ContentValues();
        try {
            cv = toContentValues(glideEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            rowId = DBManager.dBHelper.insert("glide_tab", cv);
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("插入数据库异常：", Objects.toString(message));
        }
        return rowId;
    }

    /**
     * The stored url is stripped, but the remark is decided from the full URL:
     * "…/a.jpg?x-oss-process=…" gives "compress" and "…/a.jpg" gives "original". An error while
     * building the entity leaves cv empty.
     */
    public synchronized long insertFromUrl(String url, String filename) {
        long rowId = -1;
        ContentValues cv = new ContentValues();
        try {
            GlideEntity glideEntity = new GlideEntity();
            glideEntity.url = ImageUrlAppend.INSTANCE.stripQuery(url);
            glideEntity.filename = filename;
            glideEntity.remark = url.contains("x-oss-process") ? "compress" : "original";
            glideEntity.status = 0;
            glideEntity.created_at = WKTimeUtils.getInstance().getNowDateTime();
            cv = toContentValues(glideEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            rowId = DBManager.dBHelper.insertOrReplace("glide_tab", cv);
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("插入数据库异常：", Objects.toString(message));
        }
        return rowId;
    }

    /**
     * Every insert shares one transaction. insert catches its own exceptions, so one bad row
     * neither stops the loop nor blocks setTransactionSuccessful; rows that failed are simply
     * absent.
     */
    public synchronized void insertBatch(List<GlideEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            DBManager.dBHelper.getDb().beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                insert(list.get(i));
            }
            DBManager.dBHelper.getDb().setTransactionSuccessful();
        } catch (Exception e) {
            // Ending the transaction here, after an exception and before setTransactionSuccessful,
            // rolls the batch back. The inTransaction checks stop the finally block from ending it
            // a second time.
            if (DBManager.dBHelper.getDb().inTransaction()) {
                DBManager.dBHelper.getDb().endTransaction();
            }

        } finally {
            if (DBManager.dBHelper.getDb().inTransaction()) {
                DBManager.dBHelper.getDb().endTransaction();
            }

        }
    }

    /**
     * Returns -1 for an empty filename, the insertOrReplace row id for a URL not yet stored, 1
     * when update reports a change, and -1 when it does not.
     */
    public synchronized long saveOrUpdate(String url, String filename) {
        if (TextUtils.isEmpty(filename)) return -1;
        long result = -1;
        // findByUrl matches the URL exactly, with its query stripped.
        GlideEntity glideEntity = findByUrl(url);
        if (glideEntity == null) {
            long inserted = insertFromUrl(url, filename);
            result = inserted;
        } else {
            // This rule differs from insertFromUrl's: a URL whose full text ends in "mp4" stays
            // "original" even when it contains x-oss-process. The row's url is kept as it was
            // found.
            glideEntity.remark = url.contains("x-oss-process") && !url.endsWith("mp4") ? "compress" : "original";
            glideEntity.filename = filename;
            glideEntity.status = 0;
            glideEntity.created_at = WKTimeUtils.getInstance().getNowDateTime();

            // update selects rows by the filename just assigned, not by url.
            if (update(glideEntity)) result = 1;
        }
        return result;
    }

    /**
     * The URL is queried with its query stripped, as rows are stored. A missing row, a missing
     * remark column or any error gives false.
     */
    public synchronized boolean isOriginalByRemark(String url) {
        boolean isOriginal = false;
        try (Cursor cursor = DBManager.dBHelper.rawQueryWithArgs(
                "SELECT remark FROM glide_tab WHERE url = ?", new String[]{ImageUrlAppend.INSTANCE.stripQuery(url)})) {

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("remark");
                if (columnIndex >= 0) {
                    String remark = cursor.getString(columnIndex);
                    isOriginal = "original".equals(remark);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOriginal;
    }

    /**
     * The method is not synchronized itself; saveOrUpdate calls it while holding its own lock. Any
     * exception is printed and returns null, the same result as a missing row.
     */
    public GlideEntity findByUrl(String url) {
        url = ImageUrlAppend.INSTANCE.stripQuery(url);
        try (Cursor cursor = DBManager.dBHelper.rawQueryWithArgs(
                "SELECT * FROM glide_tab WHERE url = ?", new String[]{url})) {
            GlideEntity entity = null;
            if (cursor != null && cursor.moveToFirst()) {
                entity = fromCursor(cursor);
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rows come back newest first, with created_at compared as stored. A null cursor gives an
     * empty list. On an empty cursor, isAfterLast is true after moveToFirst, so the loop body
     * never runs.
     */
    public List<GlideEntity> getAll() {
        List<GlideEntity> list = new ArrayList<>();
        Cursor cursor = DBManager.dBHelper.rawQueryWithArgs("select * from glide_tab order by created_at desc", null);
        if (cursor == null) {
            return list;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(fromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Expects a cursor positioned on a row that has all five columns, as the select * queries here
     * provide. The lint suppression covers getColumnIndex, which can return -1.
     */
    @SuppressLint("Range")
    public final GlideEntity fromCursor(Cursor cursor) {
        GlideEntity glideEntity = new GlideEntity();
        glideEntity.url = cursor.getString(cursor.getColumnIndex("url"));
        glideEntity.filename = cursor.getString(cursor.getColumnIndex("filename"));
        glideEntity.status = cursor.getInt(cursor.getColumnIndex("status"));
        glideEntity.remark = cursor.getString(cursor.getColumnIndex("remark"));
        glideEntity.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
        return glideEntity;
    }

    /**
     * A conversion error returns false. Rows are chosen by filename rather than url, and an
     * affected count above zero counts as success.
     */
    public boolean update(GlideEntity glideEntity) {
        ContentValues cv;
        try {
            cv = toContentValues(glideEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        String[] args = new String[]{glideEntity.filename};
        return DBManager.dBHelper.updateOrInsert("glide_tab", cv, "filename = ?", args, true) > 0;
    }
}
