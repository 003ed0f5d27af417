/*
 * Defines a Room database over the archive, archive-item and URL-to-local-path tables and hands
 * out one open instance per user id. The companion caches instances in a concurrent map keyed by
 * the uid plus a fixed suffix, and that key is also the database file name, so getDatabase and
 * closeDatabase must be given the same uid to reach the same database.
 */
package com.chat.base.db.room.archive

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.chat.base.db.room.urlpath.UrlLocalPathDao
import com.chat.base.db.room.urlpath.UrlLocalPathEntity
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@Database(
    entities = [ChannelArchive::class,ChannelArchiveItem::class, UrlLocalPathEntity::class],
    version = 2,
    exportSchema = false
)
abstract class AppRoomDataBase  : RoomDatabase(){
    abstract fun channelArchiveDao(): ChannelArchiveDao
    abstract fun channelArchiveItemDao(): ChannelArchiveItemDao

    abstract fun urlLocalPathDao(): UrlLocalPathDao
    companion object {
        @Volatile
        private var instanse: MutableMap<String,AppRoomDataBase> = ConcurrentHashMap()
        // Removes a leftover shared-memory file before the database is opened
        private fun prepareDatabaseFiles(context: Context, dbName: String) {
            val dbFile = context.getDatabasePath(dbName)
            val shmFile = File(dbFile.path + "-shm")
            if (shmFile.exists()) {
                shmFile.delete()
            }
        }
        fun closeDatabase(uid: String){
            val key = uid+"_room_db"
            synchronized(this) {
                // Removing the entry before closing it means the next getDatabase for this uid
                // opens a new instance instead of returning the closed one.
                instanse.remove(key)?.close()
            }
        }
        fun getDatabase(context: Context, uid: String): AppRoomDataBase {
            val key = uid+"_room_db"
            val applicationContext: Context = context.applicationContext
            // The first lookup avoids the lock when an instance is cached; the second, inside the
            // lock, stops two threads that both missed from building two databases for the same
            // key.
            return instanse[key] ?: synchronized(this) {
                instanse[key] ?: run {
                    prepareDatabaseFiles(applicationContext,key)
                    // A schema version change with no migration drops and recreates every table,
                    // losing its rows; TRUNCATE journaling keeps the file in rollback-journal mode
                    // rather than write-ahead logging.
                    val instance = Room.databaseBuilder(
                        applicationContext,
                        AppRoomDataBase::class.java,
                        key
                    ).fallbackToDestructiveMigration()
                        .setJournalMode(JournalMode.TRUNCATE)
                        .build()
                    instanse[key] = instance
                    instance
                }
            }
        }
    }
}
