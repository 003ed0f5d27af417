/*
 * Keeps one process-wide Room database holding memo entries and memo folders, stored under the
 * name memo_entries at schema version 3, and hands out its two DAOs. getDatabase uses
 * double-checked locking on a volatile field, so callers after the first get the built instance
 * without taking the lock. The builder applies the migrations from DatabaseMigrations, truncate
 * journaling, a single-thread transaction executor and an open callback.
 */
package com.chat.base.db.memo

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.chat.base.db.memo.dao.MemoDao
import com.chat.base.db.memo.dao.MemoFolderDao
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.db.memo.entry.MemoFolderEntity

@Database(
    entities = [MemoDbEntry::class, MemoFolderEntity::class],
    version = 3,
    exportSchema = false
)
abstract class MemoDatabase : RoomDatabase() {
    abstract fun memoDao(): MemoDao
    abstract fun MemoFolderDao(): MemoFolderDao

    companion object {
        @Volatile
        private var instance: MemoDatabase? = null

        fun getDatabase(context: Context): MemoDatabase {
            return instance ?: synchronized(this) {
                // Rechecked under the lock so a thread that waited while another built the
                // database returns that one; the return leaves getDatabase directly because
                // synchronized is inline.
                instance?.let { return it }
                val newInstance = Room.databaseBuilder(
                    context.applicationContext,
                    MemoDatabase::class.java,
                    "memo_entries"
                )
                    .addMigrations(*DatabaseMigrations.INSTANCE.getMigrations())
                    .setJournalMode(JournalMode.TRUNCATE)
                    .setTransactionExecutor(java.util.concurrent.Executors.newSingleThreadExecutor())
                    .addCallback(object : Callback() {
                        // Runs on every open, because SQLite keeps foreign_keys per connection and
                        // would otherwise leave it off.
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            // 确保外键约束已启用
                            db.execSQL("PRAGMA foreign_keys=ON")
                        }
                    })
                    .build()
                instance = newInstance
                newInstance
            }
        }
    }
}
