/*
 * Exports the open IM database for a uid into a separate SQLite file in the app's database
 * directory, keeps it open read-only, and can delete it again. createSnapshot gets the source from
 * DBManager.wkDBHelperKt, attaches the target file, runs sqlcipher_export, detaches, then reopens
 * the result. Both create and delete first close the held handle and remove the file with its
 * journal, WAL and SHM companions, and both return multi-line text reports.
 */
package com.obmeren.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import wkim.errors.ArgumentErrors

/**
 * 调试用：把加密数据库导出为未加密的快照，供 Database Inspector 查看
 */
object DebugDbSnapshotManager {

    /**
     * Handle to the last snapshot; it stays open until closeDebugSnapshot, which create and delete
     * call first.
     */
    private var debugSnapshotDb: SQLiteDatabase? = null

    fun createSnapshot(
        context: Context,
        uid: String,
        formatSize: (Long) -> String,
    ): String {
        if (uid.isBlank()) {
            ArgumentErrors.throwIllegalArgument("uid 为空，无法定位加密数据库")
        }

        val sourceDb = DBManager.wkDBHelperKt.database()
        if (sourceDb == null || !sourceDb.isOpen) {
            ArgumentErrors.throwIllegalArgument("加密数据库未打开，请先登录并完成 IM 初始化")
        }

        val snapshotFile = getSnapshotFile(context = context, uid = uid)

        // Closing the held handle before deleting lets the old files be removed and rewritten.
        closeDebugSnapshot()
        deleteSnapshotFiles(snapshotFile)
        snapshotFile.parentFile?.mkdirs()

        val snapshotPath = snapshotFile.absolutePath

        // Single quotes in the path are doubled so it stays a valid SQL string literal.
        sourceDb!!.execSQL(
            "ATTACH DATABASE '${snapshotPath.replace("'", "''")}' AS $SNAPSHOT_ALIAS KEY ''"
        )

        try {
            // moveToFirst steps the cursor so the export statement actually runs.
            sourceDb!!.rawQuery(
                "SELECT sqlcipher_export('$SNAPSHOT_ALIAS')",
                emptyArray<String>()
            ).use { cursor ->
                cursor.moveToFirst()
            }
        } finally {
            // In finally, so the alias is detached from the IM database even when the export
            // fails.
            sourceDb!!.execSQL("DETACH DATABASE $SNAPSHOT_ALIAS")
        }

        debugSnapshotDb =
            SQLiteDatabase.openDatabase(
                snapshotPath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )

        return buildString {
            appendLine("生成成功")
            appendLine("uid=$uid")
            appendLine("source=wk_${uid}.db")
            appendLine("snapshot=${snapshotFile.name}")
            appendLine("path=$snapshotPath")
            appendLine("size=${formatSize(snapshotFile.length())}")
            appendLine("openedByAndroidSQLite=${debugSnapshotDb?.isOpen == true}")
            appendLine("下一步: Android Studio Database Inspector 点击刷新，查看 ${snapshotFile.name}")
        }
    }

    fun deleteSnapshot(
        context: Context,
        uid: String,
    ): String {
        // Unlike createSnapshot, a blank uid here just returns a failure message.
        if (uid.isBlank()) {
            return "删除失败: uid 为空"
        }

        val snapshotFile = getSnapshotFile(context = context, uid = uid)

        closeDebugSnapshot()
        val deletedCount = deleteSnapshotFiles(snapshotFile)

        return buildString {
            appendLine("删除完成")
            appendLine("uid=$uid")
            appendLine("snapshot=${snapshotFile.name}")
            appendLine("deletedFiles=$deletedCount")
            appendLine("exists=${snapshotFile.exists()}")
        }
    }

    fun closeDebugSnapshot() {
        // runCatching ignores close errors; the field is cleared either way.
        runCatching { debugSnapshotDb?.takeIf { it.isOpen }?.close() }
        debugSnapshotDb = null
    }

    /**
     * For example, uid u1 maps to wk_debug_snapshot_u1.db under getDatabasePath.
     */
    fun getSnapshotFile(context: Context, uid: String): File {
        return context.getDatabasePath(SNAPSHOT_DB_NAME_PREFIX + uid + SNAPSHOT_DB_SUFFIX)
    }

    /**
     * Counts files that existed and were deleted; if only the .db and -wal files are present, it
     * returns 2.
     */
    fun deleteSnapshotFiles(file: File): Int {
        return listOf(
            file,
            File("${file.absolutePath}-journal"),
            File("${file.absolutePath}-wal"),
            File("${file.absolutePath}-shm")
        ).count { it.exists() && it.delete() }
    }

    private const val SNAPSHOT_DB_NAME_PREFIX = "wk_debug_snapshot_"
    private const val SNAPSHOT_DB_SUFFIX = ".db"
    private const val SNAPSHOT_ALIAS = "debug_snapshot"
}
