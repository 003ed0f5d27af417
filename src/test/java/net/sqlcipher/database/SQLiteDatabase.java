/*
 * Stands in for SQLCipher's native layer on the host JVM (tests only). SQLCipher ships no host
 * library, so the encrypted IM database cannot be opened under Robolectric; this class opens the
 * same file with Robolectric's SQLite (android.database.sqlite), unencrypted, and offers only the
 * members the app calls. The passphrase is not used.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;

/**
 * Each instance wraps one Android database handle; its methods forward to it, wrapping cursors and
 * statements in the net.sqlcipher types callers expect.
 */
public class SQLiteDatabase {
    /**
     * Same value as Android's constant, so it reaches insertWithOnConflict unchanged.
     */
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /**
     * Has no members; openOrCreateDatabase ignores any factory passed.
     */
    public interface CursorFactory {
    }

    /**
     * CursorWrapper forwards each Cursor call to the Android cursor; net.sqlcipher.Cursor adds no
     * members, so nothing else is needed.
     */
    private static final class HostCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        HostCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Does nothing: the Android SQLite used here loads no library of its own.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        // Android creates the file if it is absent; a null factory gives its default cursors.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] args) {
        return new HostCursor(db.rawQuery(sql, args));
    }

    /** Bind values are passed as their text; SQLite's column affinity compares them as numbers. */
    public net.sqlcipher.Cursor rawQuery(String sql, Object[] args) {
        // Example: {42L, "a"} becomes {"42", "a"}; null args stay a null array, meaning no
        // bindings.
        String[] texts = null;
        if (args != null) {
            texts = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                texts[i] = args[i] == null ? null : String.valueOf(args[i]);
            }
        }
        return new HostCursor(db.rawQuery(sql, texts));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return new HostCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, String limit) {
        return new HostCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 if Android's insert fails.
        return db.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    /**
     * Here the bind values go to Android as objects, not turned into text as in
     * rawQuery(Object[]).
     */
    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        // SQLiteStatement's constructor is package-private, so statements are only made here.
        return new SQLiteStatement(db.compileStatement(sql));
    }

    /**
     * Android's order: begin, then setTransactionSuccessful, then endTransaction, which commits
     * only if marked successful and otherwise rolls back.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }
}
