/*
 * Persists incremental CMD sync state in SQLite. The state has three parts: one meta row holding
 * round flags and the pending ack seq, one cursor row per channel plus an account-wide row, and
 * the set of channels touched in the current round. prepareSyncRound opens a round. It creates the
 * tables, runs a one-time channel backfill and seeds cursors, and it rewinds every sync_cursor to
 * its saved_seq unless a round is already open. saveMessageSyncPage then stores pages and advances
 * only sync_cursor. commitSyncCursor copies sync_cursor into saved_seq, records that value as the
 * pending ack and closes the round; getPendingAck reads the ack back until resetAckPendingSeq
 * clears it to -1.
 */
package com.obmeren.base.db.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmeren.base.db.DBManager;
import com.chat.api.entity.cmd.WKBaseCMD;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import wkim.errors.ArgumentErrors;
import wkim.errors.StateErrors;

/**
 * Stateless singleton used through INSTANCE. Methods that fetch the database themselves wrap
 * multi-statement writes in one transaction, while methods taking a db argument run inside the
 * caller's transaction.
 */
public final class CmdSyncCursorDbManager {

    @NotNull
    private static final String CURSOR_TABLE = "cmd_sync_cursor";

    @NotNull
    private static final String META_TABLE = "cmd_sync_meta";

    @NotNull
    private static final String ROUND_LARGE_TABLE = "cmd_sync_round_large";

    /**
     * With USER_CHANNEL_TYPE this keys the account-wide cursor row, which ensureCursor seeds from
     * the maximum seq over every stored CMD rather than one channel's.
     */
    @NotNull
    private static final String USER_CHANNEL_ID = "";

    private static final int USER_CHANNEL_TYPE = 0;

    @NotNull
    public static final CmdSyncCursorDbManager INSTANCE = new CmdSyncCursorDbManager();

    /**
     * Reads the meta flag and returns false when the meta row is missing. The catch branch closes
     * the cursor with the error before rethrowing; the normal path closes it with null.
     */
    public final boolean isRoundBatchDeleted(SQLiteDatabase db) {
        boolean booleanValue;
        Closeable rawQuery = db.rawQuery("SELECT round_conversation_batch_deleted FROM cmd_sync_meta WHERE id = 1", null);
        try {
            Cursor cursor = (Cursor) rawQuery;
            booleanValue = cursor.moveToFirst() && cursor.getInt(0) == 1;
        } catch (Throwable th) {
            CloseableKt.closeFinally(rawQuery, th);
            throw th;
        }
        CloseableKt.closeFinally(rawQuery, null);
        return booleanValue;
    }

    /**
     * True only while a round opened by prepareSyncRound has not been closed by endSyncRound,
     * completeAck with endRound or commitSyncCursor.
     */
    public final boolean isSyncInProgress(SQLiteDatabase db) {
        boolean booleanValue;
        Closeable rawQuery = db.rawQuery("SELECT sync_in_progress FROM cmd_sync_meta WHERE id = 1", null);
        try {
            Cursor cursor = (Cursor) rawQuery;
            booleanValue = cursor.moveToFirst() && cursor.getInt(0) == 1;
        } catch (Throwable th) {
            CloseableKt.closeFinally(rawQuery, th);
            throw th;
        }
        CloseableKt.closeFinally(rawQuery, null);
        return booleanValue;
    }

    /**
     * Setting -1 makes getPendingAck return null. Unlike getPendingAck this does not call
     * createTables, so the meta table must already exist.
     */
    public final void resetAckPendingSeq() {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            db.execSQL("UPDATE cmd_sync_meta\nSET ack_pending_seq = -1\nWHERE id = 1");
            return;
        }
        ArgumentErrors.fail("CMD database is unavailable");
    }

    /**
     * Calls createTables first, so it can be the first call against a fresh database.
     */
    public final boolean isAckPendingBatchDeleted() {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            createTables(db);
            boolean booleanValue = false;
            // The sync_in_progress = 0 filter matches no row while a round is open, so the result
            // is false during a round even if the flag is 1.
            Closeable rawQuery = db.rawQuery("SELECT ack_pending_conversation_batch_deleted\nFROM cmd_sync_meta\nWHERE id = 1 AND sync_in_progress = 0", null);
            try {
                Cursor cursor = (Cursor) rawQuery;
                if (cursor.moveToFirst() && cursor.getInt(0) == 1) {
                    booleanValue = true;
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(rawQuery, th);
                throw th;
            }
            CloseableKt.closeFinally(rawQuery, null);
            return booleanValue;
        }
        ArgumentErrors.fail("CMD database is unavailable");
        return false;
    }

    /**
     * Clears both batch-deleted flags but leaves ack_pending_seq and sync_in_progress untouched.
     */
    public final void resetRoundFlags() {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            db.execSQL("UPDATE cmd_sync_meta\nSET ack_pending_conversation_batch_deleted = 0,\n    round_conversation_batch_deleted = 0\nWHERE id = 1");
            return;
        }
        ArgumentErrors.fail("CMD database is unavailable");
    }

    /**
     * Closes the round without saving cursors or touching the pending ack. Any sync_cursor
     * progress not copied to saved_seq is discarded by the rewind in the next prepareSyncRound,
     * which then sees sync_in_progress = 0.
     */
    public final void endSyncRound() {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            // The flag and the round channel list are cleared together so a reader never sees one
            // without the other.
            db.beginTransaction();
            try {
                db.execSQL("UPDATE cmd_sync_meta SET sync_in_progress = 0 WHERE id = 1");
                db.delete("cmd_sync_round_large", null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return;
        }
        ArgumentErrors.fail("CMD database is unavailable");
    }

    /**
     * Returns null when no row exists for the exact (channelId, channelType) key. The initialized
     * column is read back as a boolean from the stored 0/1.
     */
    public final CmdSyncCursor queryCursor(SQLiteDatabase db, String channelId, int channelType) {
        CmdSyncCursor cmdSyncCursor;
        Closeable rawQuery = db.rawQuery("SELECT saved_seq, sync_cursor, initialized FROM cmd_sync_cursor WHERE channel_id = ? AND channel_type = ?", new String[]{channelId, String.valueOf(channelType)});
        try {
            Cursor cursor = (Cursor) rawQuery;
            cmdSyncCursor = !cursor.moveToFirst() ? null : new CmdSyncCursor(channelId, channelType, cursor.getLong(0), cursor.getLong(1), cursor.getInt(2) == 1);
        } catch (Throwable th) {
            CloseableKt.closeFinally(rawQuery, th);
            throw th;
        }
        CloseableKt.closeFinally(rawQuery, null);
        return cmdSyncCursor;
    }

    /**
     * Returns the round's channels in query order; a null channel_id is mapped to an empty string.
     */
    public final List<Pair<String, Integer>> queryRoundLargeChannels(SQLiteDatabase db) {
        ArrayList arrayList = new ArrayList();
        Closeable rawQuery = db.rawQuery("SELECT channel_id, channel_type FROM cmd_sync_round_large", null);
        try {
            Cursor cursor = (Cursor) rawQuery;
            while (cursor.moveToNext()) {
                String string = cursor.getString(0);
                if (string == null) {
                    string = "";
                }
                arrayList.add(TuplesKt.to(string, Integer.valueOf(cursor.getInt(1))));
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(rawQuery, th);
            throw th;
        }
        CloseableKt.closeFinally(rawQuery, null);
        return arrayList;
    }

    /**
     * Ignores the account-wide row (empty id) and non-positive types. INSERT OR IGNORE makes
     * adding an existing channel a no-op because of the composite primary key.
     */
    public final void addRoundLargeChannel(SQLiteDatabase db, String channelId, int channelType) {
        if (channelId.length() == 0) {
            return;
        }
        if (channelType <= 0) {
            return;
        }
        db.execSQL("INSERT OR IGNORE INTO cmd_sync_round_large(channel_id, channel_type)\nVALUES(?, ?)", new Object[]{channelId, Integer.valueOf(channelType)});
    }

    /**
     * Filters by channel only when both channelId and channelType are non-null; otherwise it takes
     * the maximum over the whole cmd table. IFNULL turns an empty match into 0, so a channel with
     * no stored CMDs yields 0, not null.
     */
    public final long queryMaxMessageSeq(SQLiteDatabase db, String channelId, Integer channelType) {
        Pair pair;
        if (channelId != null && channelType != null) {
            pair = TuplesKt.to("SELECT IFNULL(MAX(message_seq), 0) FROM cmd WHERE channel_id = ? AND channel_type = ?", new String[]{channelId, String.valueOf(channelType.intValue())});
        } else {
            pair = TuplesKt.to("SELECT IFNULL(MAX(message_seq), 0) FROM cmd", null);
        }
        String sql = (String) pair.component1();
        String[] selectionArgs = (String[]) pair.component2();
        Closeable rawQuery = db.rawQuery(sql, selectionArgs);
        long maxSeq;
        try {
            Cursor cursor = (Cursor) rawQuery;
            if (cursor.moveToFirst()) {
                maxSeq = cursor.getLong(0);
            } else {
                maxSeq = 0;
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(rawQuery, th);
            throw th;
        }
        CloseableKt.closeFinally(rawQuery, null);
        return maxSeq;
    }

    /**
     * Idempotent: every statement uses IF NOT EXISTS or INSERT OR IGNORE, which is why several
     * entry points call it before reading.
     */
    public final void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS cmd_sync_meta (\n  id INTEGER PRIMARY KEY,\n  sync_in_progress INTEGER NOT NULL,\n  ack_pending_seq INTEGER NOT NULL,\n  ack_pending_conversation_batch_deleted INTEGER NOT NULL,\n  round_conversation_batch_deleted INTEGER NOT NULL,\n  channel_backfill_completed INTEGER NOT NULL\n)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cmd_sync_cursor (\n  channel_id TEXT NOT NULL,\n  channel_type INTEGER NOT NULL,\n  saved_seq INTEGER NOT NULL,\n  sync_cursor INTEGER NOT NULL,\n  initialized INTEGER NOT NULL,\n  PRIMARY KEY(channel_id, channel_type)\n)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cmd_sync_round_large (\n  channel_id TEXT NOT NULL,\n  channel_type INTEGER NOT NULL,\n  PRIMARY KEY(channel_id, channel_type)\n)");
        // Seeds the single meta row with id 1 on first run, with no pending ack (-1) and all flags
        // 0; an existing row is left as it is.
        db.execSQL("INSERT OR IGNORE INTO cmd_sync_meta(\n  id, sync_in_progress, ack_pending_seq, ack_pending_conversation_batch_deleted,\n  round_conversation_batch_deleted, channel_backfill_completed\n) VALUES(1, 0, -1, 0, 0, 0)");
    }

    // Fills channel_id/channel_type of stored CMD rows from their JSON param, once; returns true if it ran.
    public final boolean backfillChannelIds(SQLiteDatabase db) {
        // Once channel_backfill_completed is 1, the method returns false without scanning the cmd
        // table.
        boolean booleanValue;
        Closeable rawQuery = db.rawQuery("SELECT channel_backfill_completed FROM cmd_sync_meta WHERE id = 1", null);
        try {
            Cursor cursor = (Cursor) rawQuery;
            booleanValue = cursor.moveToFirst() && cursor.getInt(0) == 1;
        } catch (Throwable th) {
            CloseableKt.closeFinally(rawQuery, th);
            throw th;
        }
        CloseableKt.closeFinally(rawQuery, null);
        if (booleanValue) {
            return false;
        }
        // All candidate rows are collected first, and the updates run only after the read cursor
        // is closed.
        ArrayList arrayList = new ArrayList();
        Closeable rawQuery2 = db.rawQuery("SELECT client_msg_no, param FROM cmd WHERE IFNULL(channel_id, '') = '' AND IFNULL(param, '') != ''", null);
        try {
            Cursor cursor2 = (Cursor) rawQuery2;
            while (cursor2.moveToNext()) {
                String clientMsgNo = cursor2.getString(0);
                if (clientMsgNo == null) {
                    clientMsgNo = "";
                }
                String param = cursor2.getString(1);
                try {
                    JSONObject jSONObject = new JSONObject(param == null ? "" : param);
                    String optString = jSONObject.optString("channel_id");
                    int optInt = jSONObject.optInt("channel_type");
                    // A row is updated only if it has a client_msg_no, a non-empty channel_id and
                    // a positive channel_type in its JSON. For example,
                    // {"channel_id":"g1","channel_type":2} qualifies, while a param missing
                    // channel_type gives optInt 0 and is skipped.
                    if (clientMsgNo.length() > 0 && optString.length() > 0 && optInt > 0) {
                        arrayList.add(new Triple(clientMsgNo, optString, Integer.valueOf(optInt)));
                    }
                } catch (Throwable ignored) {
                    // Rows whose param cannot be parsed are skipped.
                }
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(rawQuery2, th);
            throw th;
        }
        CloseableKt.closeFinally(rawQuery2, null);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Triple triple = (Triple) it.next();
            String clientMsgNo = (String) triple.component1();
            String channelId = (String) triple.component2();
            int channelType = ((Number) triple.component3()).intValue();
            ContentValues contentValues = new ContentValues();
            contentValues.put("channel_id", channelId);
            contentValues.put("channel_type", Integer.valueOf(channelType));
            db.update("cmd", contentValues, "client_msg_no = ?", new String[]{clientMsgNo});
        }
        // Marked complete even when nothing was updated, so later-inserted rows without channel
        // ids are never backfilled by this method.
        db.execSQL("UPDATE cmd_sync_meta SET channel_backfill_completed = 1 WHERE id = 1");
        return true;
    }

    /**
     * Does nothing when a cursor row already exists, so an earlier saved_seq or sync_cursor is
     * never overwritten.
     */
    public final void ensureCursor(SQLiteDatabase db, String channelId, int channelType) {
        long maxSeq;
        if (queryCursor(db, channelId, channelType) == null) {
            // An empty id with type 0 is the account-wide row, so it is seeded from the maximum
            // seq over all CMDs.
            if (channelId.length() == 0 && channelType == 0) {
                maxSeq = queryMaxMessageSeq(db, null, null);
            } else {
                maxSeq = queryMaxMessageSeq(db, channelId, channelType);
            }
            // A channel with no stored CMDs gets no cursor row, but the account-wide row is always
            // inserted, even at 0. For example, channel ("g1",2) with max seq 0 is skipped, and
            // with max seq 40 both cursors start at 40.
            if (channelId.length() > 0 && maxSeq <= 0) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("channel_id", channelId);
            contentValues.put("channel_type", Integer.valueOf(channelType));
            contentValues.put("saved_seq", Long.valueOf(maxSeq));
            contentValues.put("sync_cursor", Long.valueOf(maxSeq));
            contentValues.put("initialized", (Integer) 1);
            // 4 is SQLiteDatabase.CONFLICT_IGNORE; a -1 result is passed to StateErrors.fail.
            if (db.insertWithOnConflict("cmd_sync_cursor", null, contentValues, 4) == -1) {
                StateErrors.fail("Check failed.");
            }
        }
    }

    /**
     * Runs in one transaction and returns the account cursor, the cursors of all round channels
     * that have a cursor row, and the round's batch-deleted flag.
     */
    @NotNull
    public final CmdSyncRound prepareSyncRound(@NotNull Collection<Pair<String, Integer>> collection) {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            db.beginTransaction();
            try {
                INSTANCE.createTables(db);
                boolean backfillChannelIds = INSTANCE.backfillChannelIds(db);
                INSTANCE.ensureCursor(db, "", 0);
                // Per-channel cursors are seeded from stored CMDs only on the call where the
                // one-time backfill ran, since only then do the rows carry channel ids.
                if (backfillChannelIds) {
                    Iterator it = CollectionsKt.distinct(collection).iterator();
                    while (it.hasNext()) {
                        Pair pair = (Pair) it.next();
                        CmdSyncCursorDbManager.INSTANCE.ensureCursor(db, (String) pair.getFirst(), ((Number) pair.getSecond()).intValue());
                    }
                }
                // When a round is already open it is resumed. Only a fresh round clears the
                // channel list, rewinds cursors and resets the round batch-deleted flag.
                if (!INSTANCE.isSyncInProgress(db)) {
                    db.delete("cmd_sync_round_large", null, null);
                    // Rewinds uncommitted progress: a cursor with saved_seq 100 and sync_cursor
                    // 130 goes back to 130 → 100.
                    db.execSQL("UPDATE cmd_sync_cursor SET sync_cursor = saved_seq WHERE initialized = 1");
                    db.execSQL("UPDATE cmd_sync_meta\nSET sync_in_progress = 1, round_conversation_batch_deleted = 0\nWHERE id = 1");
                }
                // The given channels are added whether the round is fresh or resumed, subject to
                // the filters in addRoundLargeChannel.
                Iterator it2 = CollectionsKt.distinct(collection).iterator();
                while (it2.hasNext()) {
                    Pair pair = (Pair) it2.next();
                    CmdSyncCursorDbManager.INSTANCE.addRoundLargeChannel(db, (String) pair.getFirst(), ((Number) pair.getSecond()).intValue());
                }
                // ensureCursor always inserts the account row, so it is expected here. The throw
                // below exits without setTransactionSuccessful, so every change of this call is
                // rolled back.
                CmdSyncCursor queryCursor = INSTANCE.queryCursor(db, "", 0);
                if (queryCursor != null) {
                    List<Pair<String, Integer>> queryRoundLargeChannels = INSTANCE.queryRoundLargeChannels(db);
                    ArrayList arrayList = new ArrayList();
                    // Round channels without a cursor row are left out of the map.
                    for (Pair<String, Integer> pair : queryRoundLargeChannels) {
                        CmdSyncCursor channelCursor = CmdSyncCursorDbManager.INSTANCE.queryCursor(db, pair.getFirst(), pair.getSecond().intValue());
                        Object channelEntry = channelCursor != null ? TuplesKt.to(pair, channelCursor) : null;
                        if (channelEntry != null) {
                            arrayList.add(channelEntry);
                        }
                    }
                    Map map = MapsKt.toMap(arrayList);
                    db.setTransactionSuccessful();
                    return new CmdSyncRound(queryCursor, map, INSTANCE.isRoundBatchDeleted(db));
                }
                throw new IllegalArgumentException("Required value was null.");
            } finally {
                db.endTransaction();
            }
        }
        ArgumentErrors.fail("CMD database is unavailable");
        return null;
    }

    /**
     * Stores CMDs without touching any cursor or meta state. A false result from the insert
     * throws, so endTransaction rolls the page back.
     */
    public final void saveLegacyPage(@NotNull List<? extends WKBaseCMD> list) {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            db.beginTransaction();
            try {
                boolean insertCmdsInTransaction = CmdDbManagerKt.INSTANCE.insertCmdsInTransaction(list, db);
                if (insertCmdsInTransaction) {
                    db.setTransactionSuccessful();
                    return;
                }
                throw new IllegalStateException("Failed to persist legacy CMD page");
            } finally {
                db.endTransaction();
            }
        }
        ArgumentErrors.fail("CMD database is unavailable");
    }

    /**
     * Stores one page of CMDs and advances cursors in a single transaction. If the CMD insert
     * fails, the exception rolls back the cursor changes too. batchDeleted records that this round deleted a
     * conversation batch.
     */
    public final void saveMessageSyncPage(@NotNull List<? extends WKBaseCMD> list, @NotNull Collection<CmdSyncCursorUpdate> collection, boolean batchDeleted) {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            db.beginTransaction();
            try {
                boolean insertCmdsInTransaction = CmdDbManagerKt.INSTANCE.insertCmdsInTransaction(list, db);
                if (insertCmdsInTransaction) {
                    ArrayList arrayList = new ArrayList();
                    // Deduplicates updates by (channelId, channelType) and keeps the first one
                    // seen. For example, [(g1,2,next 10), (g1,2,next 12)] applies only next 10.
                    HashSet hashSet = new HashSet();
                    for (CmdSyncCursorUpdate update : collection) {
                        Object pair = TuplesKt.to(update.getChannelId(), Integer.valueOf(update.getChannelType()));
                        if (hashSet.add(pair)) {
                            arrayList.add(update);
                        }
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        CmdSyncCursorUpdate update = (CmdSyncCursorUpdate) it.next();
                        INSTANCE.upsertCursor(db, update);
                        // Account-wide updates (empty id) advance their cursor but are not added
                        // to the round list, which commitSyncCursor uses to save channel cursors.
                        if (update.getChannelId().length() > 0 && update.getChannelType() > 0) {
                            INSTANCE.addRoundLargeChannel(db, update.getChannelId(), update.getChannelType());
                        }
                    }
                    if (batchDeleted) {
                        db.execSQL("UPDATE cmd_sync_meta SET round_conversation_batch_deleted = 1 WHERE id = 1");
                    }
                    db.setTransactionSuccessful();
                    return;
                }
                throw new IllegalStateException("Failed to persist message sync CMD page");
            } finally {
                db.endTransaction();
            }
        }
        ArgumentErrors.fail("CMD database is unavailable");
    }

    /**
     * ackSeq becomes the pending ack seq. The pending batch-deleted flag is set if batchDeleted is true or an
     * earlier page in this round already deleted a batch. endRound ends the round and clears the
     * large-channel list in the same transaction.
     */
    public final void completeAck(long ackSeq, boolean batchDeleted, boolean endRound) {
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            db.beginTransaction();
            try {
                // The round flag is read before it is set below, so the pending flag is true if
                // either this call or an earlier page reported a deletion. For example, round flag
                // 0 with batchDeleted true gives pending 1, then the round flag becomes 1.
                INSTANCE.setAckPending(db, ackSeq, batchDeleted || INSTANCE.isRoundBatchDeleted(db));
                if (batchDeleted) {
                    db.execSQL("UPDATE cmd_sync_meta SET round_conversation_batch_deleted = 1 WHERE id = 1");
                }
                if (endRound) {
                    db.execSQL("UPDATE cmd_sync_meta SET sync_in_progress = 0 WHERE id = 1");
                    db.delete("cmd_sync_round_large", null, null);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return;
        }
        ArgumentErrors.fail("CMD database is unavailable");
    }

    /**
     * Saves the cursors of the account row, every round channel and every given channel, then
     * records the account saved_seq as the pending ack and closes the round, all in one
     * transaction. Returns that seq.
     */
    public final long commitSyncCursor(@NotNull Collection<Pair<String, Integer>> collection) {
        long savedSeqValue;
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            db.beginTransaction();
            try {
                // saveCursor only changes existing initialized rows, so channels without a cursor
                // row are skipped without error.
                INSTANCE.saveCursor(db, USER_CHANNEL_ID, 0);
                // The union with the given channels also saves cursors for channels that were
                // never added to the round list; distinct avoids saving a pair twice.
                Iterator it = CollectionsKt.distinct(CollectionsKt.plus((Collection) INSTANCE.queryRoundLargeChannels(db), (Iterable) collection)).iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    CmdSyncCursorDbManager.INSTANCE.saveCursor(db, (String) pair.getFirst(), ((Number) pair.getSecond()).intValue());
                }
                CmdSyncCursor queryCursor = INSTANCE.queryCursor(db, USER_CHANNEL_ID, 0);
                if (queryCursor != null) {
                    savedSeqValue = queryCursor.getSavedSeq();
                    CmdSyncCursorDbManager cmdSyncCursorDbManager = INSTANCE;
                    // For example, an account cursor with saved_seq 100 and sync_cursor 120 is
                    // saved as 120, ack_pending_seq becomes 120 and 120 is returned. The pending
                    // flag copies the round batch-deleted flag.
                    cmdSyncCursorDbManager.setAckPending(db, savedSeqValue, cmdSyncCursorDbManager.isRoundBatchDeleted(db));
                    db.execSQL("UPDATE cmd_sync_meta SET sync_in_progress = 0 WHERE id = 1");
                    db.delete("cmd_sync_round_large", null, null);
                    db.setTransactionSuccessful();
                    return savedSeqValue;
                }
                throw new IllegalArgumentException("Required value was null.");
            } finally {
                db.endTransaction();
            }
        }
        ArgumentErrors.fail("CMD database is unavailable");
        return 0L;
    }

    /**
     * Returns null when ack_pending_seq is negative, as with the seed value -1 or after
     * resetAckPendingSeq. Otherwise it returns the seq, its batch-deleted flag and whether a round
     * is still open.
     */
    @Nullable
    public final PendingCmdAck getPendingAck() {
        boolean batchDeleted;
        SQLiteDatabase db = DBManager.INSTANCE.getDBHelper().getDb();
        if (db != null) {
            createTables(db);
            PendingCmdAck pendingCmdAck;
            Closeable rawQuery = db.rawQuery("SELECT ack_pending_seq, ack_pending_conversation_batch_deleted, sync_in_progress\nFROM cmd_sync_meta WHERE id = 1", null);
            try {
                Cursor cursor = (Cursor) rawQuery;
                if (cursor.moveToFirst() && cursor.getLong(0) >= 0) {
                    long ackSeq = cursor.getLong(0);
                    if (cursor.getInt(1) == 1) {
                        batchDeleted = true;
                    } else {
                        batchDeleted = false;
                    }
                    pendingCmdAck = new PendingCmdAck(ackSeq, batchDeleted, cursor.getInt(2) == 1);
                } else {
                    pendingCmdAck = null;
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(rawQuery, th);
                throw th;
            }
            CloseableKt.closeFinally(rawQuery, null);
            return pendingCmdAck;
        }
        ArgumentErrors.fail("CMD database is unavailable");
        return null;
    }

    /**
     * Promotes sync progress to committed by copying sync_cursor into saved_seq. No row changes
     * when the cursor is missing or not initialized.
     */
    public final void saveCursor(SQLiteDatabase db, String channelId, int channelType) {
        db.execSQL("UPDATE cmd_sync_cursor\nSET saved_seq = sync_cursor\nWHERE channel_id = ? AND channel_type = ? AND initialized = 1", new Object[]{channelId, Integer.valueOf(channelType)});
    }

    /**
     * Overwrites both pending-ack columns together; any earlier pending ack is replaced, not
     * merged.
     */
    public final void setAckPending(SQLiteDatabase db, long ackSeq, boolean batchDeleted) {
        db.execSQL("UPDATE cmd_sync_meta\nSET ack_pending_seq = ?, ack_pending_conversation_batch_deleted = ?\nWHERE id = 1", new Object[]{Long.valueOf(ackSeq), Integer.valueOf(batchDeleted ? 1 : 0)});
    }

    /**
     * Keeps the existing saved_seq (0 for a new row) and moves sync_cursor to nextSeq, so progress
     * stays uncommitted until saveCursor runs. For example, saved 100 with next 150 gives saved
     * 100 and sync 150.
     */
    public final void upsertCursor(SQLiteDatabase db, CmdSyncCursorUpdate cmdSyncCursorUpdate) {
        CmdSyncCursor queryCursor = queryCursor(db, cmdSyncCursorUpdate.getChannelId(), cmdSyncCursorUpdate.getChannelType());
        ContentValues contentValues = new ContentValues();
        contentValues.put("channel_id", cmdSyncCursorUpdate.getChannelId());
        contentValues.put("channel_type", Integer.valueOf(cmdSyncCursorUpdate.getChannelType()));
        long savedSeq = 0;
        if (queryCursor != null) {
            savedSeq = queryCursor.getSavedSeq();
        }
        contentValues.put("saved_seq", Long.valueOf(savedSeq));
        contentValues.put("sync_cursor", Long.valueOf(cmdSyncCursorUpdate.getNextSeq()));
        contentValues.put("initialized", (Integer) 1);
        // 5 is SQLiteDatabase.CONFLICT_REPLACE, so an existing row is replaced with these values;
        // a -1 result is passed to StateErrors.fail.
        if (db.insertWithOnConflict("cmd_sync_cursor", null, contentValues, 5) == -1) {
            StateErrors.fail("Check failed.");
        }
    }
}
