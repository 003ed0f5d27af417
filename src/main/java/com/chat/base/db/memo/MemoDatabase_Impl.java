/*
 * Backs the memo store with two tables, memo_entries and memo_folders, and hands out one DAO for
 * each. Each DAO is built lazily on its first request and then reused, bound to this database.
 * createOpenDelegate describes schema version 3. It creates the tables and indices on a fresh
 * database and hooks the invalidation tracker on every open. Its onValidateSchema compares the
 * real layout of each table with the expected one. clearAllTables and the invalidation tracker
 * name the same two tables, so a table added later must be listed in both.
 */
package com.chat.base.db.memo;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.chat.base.db.memo.dao.MemoDao;
import com.chat.base.db.memo.dao.MemoDao_Impl;
import com.chat.base.db.memo.dao.MemoFolderDao;
import com.chat.base.db.memo.dao.MemoFolderDao_Impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

public final class MemoDatabase_Impl extends MemoDatabase {
   @NotNull
   private final Lazy<MemoDao> _memoDao = LazyKt.lazy(() -> newMemoDao(this));
   @NotNull
   private final Lazy<MemoFolderDao> _memoFolderDao = LazyKt.lazy(() -> newMemoFolderDao(this));

   public static MemoFolderDao_Impl newMemoFolderDao(MemoDatabase_Impl impl) {
      return new MemoFolderDao_Impl(impl);
   }

   public static MemoDao_Impl newMemoDao(MemoDatabase_Impl impl) {
      return new MemoDao_Impl(impl);
   }

   @Override
   @NotNull
   public MemoFolderDao MemoFolderDao() {
      // Returns the same lazily built instance on every call.
      return this._memoFolderDao.getValue();
   }

   @Override
   public void clearAllTables() {
      // false tells performClear that no foreign key constraints need handling, which matches the
      // empty foreign key sets checked in onValidateSchema. A table left out of this list keeps
      // its rows.
      super.performClear(false, "memo_entries", "memo_folders");
   }

   @Override
   @NotNull
   public List<Migration> createAutoMigrations(@NotNull Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
      // No auto migrations are declared, consistent with the empty required spec set returned
      // below.
      return new ArrayList<>();
   }

   @Override
   @NotNull
   public InvalidationTracker createInvalidationTracker() {
      LinkedHashMap<String, String> shadowTables = new LinkedHashMap<>();
      LinkedHashMap<String, Set<String>> viewTables = new LinkedHashMap<>();
      // The empty maps mean there are no shadow tables or views, so change notifications cover
      // only the two named tables.
      return new InvalidationTracker(this, shadowTables, viewTables, "memo_entries", "memo_folders");
   }

   @Override
   @NotNull
   public RoomOpenDelegate createOpenDelegate() {
      // 3 is the schema version, the same target version as MIGRATION_2_3. The first hash string
      // is the same value that createAllTables writes into room_master_table.
      return new RoomOpenDelegate(3, "8d6be2a4593578bda6579271352506a3", "fa41554c27e3625a21f6344c89f4ab99") {
         @Override
         public void createAllTables(@NotNull SQLiteConnection connection) {
            // folder_no and contacts carry DEFAULT '' as in the 2 to 3 migration, so a fresh
            // database and an upgraded one report the same defaults to validation.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `memo_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `memo_no` TEXT, `content` TEXT, `search_word` TEXT, `created_at` TEXT, `is_deleted` INTEGER, `remark` TEXT, `resource` TEXT, `resource_type` TEXT, `summary` TEXT, `title` TEXT, `top` INTEGER, `top_time` INTEGER, `uid` TEXT, `version` INTEGER, `upload_state` INTEGER, `localUUID` TEXT, `updated_at` TEXT NOT NULL, `folder_no` TEXT NOT NULL DEFAULT '', `contacts` TEXT NOT NULL DEFAULT '')");
            SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_memo_entries_memo_no` ON `memo_entries` (`memo_no`)");
            SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_memo_entries_uid` ON `memo_entries` (`uid`)");
            SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_memo_entries_uid_folder_no_is_deleted` ON `memo_entries` (`uid`, `folder_no`, `is_deleted`)");
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `memo_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folder_no` TEXT NOT NULL, `name` TEXT NOT NULL, `uid` TEXT NOT NULL, `version` INTEGER NOT NULL, `folder_index` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL DEFAULT 0)");
            SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_memo_folders_folder_no` ON `memo_folders` (`folder_no`)");
            SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_memo_folders_uid_is_deleted` ON `memo_folders` (`uid`, `is_deleted`)");
            // The fixed id 42 with INSERT OR REPLACE keeps a single row holding the hash,
            // overwritten each time tables are created.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d6be2a4593578bda6579271352506a3')");
         }

         @Override
         public void dropAllTables(@NotNull SQLiteConnection connection) {
            // Only the two data tables are dropped; room_master_table is not touched here.
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `memo_entries`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `memo_folders`");
         }

         @Override
         public void onCreate(@NotNull SQLiteConnection connection) {
         }

         @Override
         public void onOpen(@NotNull SQLiteConnection connection) {
            // Attaches the invalidation tracker to this connection on each open, so change
            // notifications for both tables work on it.
            MemoDatabase_Impl.this.internalInitInvalidationTracker(connection);
         }

         @Override
         public void onPreMigrate(@NotNull SQLiteConnection connection) {
            // Removes FTS sync triggers before migration steps run.
            DBUtil.dropFtsSyncTriggers(connection);
         }

         @Override
         public void onPostMigrate(@NotNull SQLiteConnection connection) {
         }

         @Override
         @NotNull
         public RoomOpenDelegate.ValidationResult onValidateSchema(@NotNull SQLiteConnection connection) {
            Map<String, TableInfo.Column> entryColumns = new LinkedHashMap<>();
            // The arguments are name, SQL type, not-null flag, primary-key position (1 for id, 0
            // elsewhere), default value text, and a marker that the column comes from the entity.
            entryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            entryColumns.put("memo_no", new TableInfo.Column("memo_no", "TEXT", false, 0, null, 1));
            entryColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
            entryColumns.put("search_word", new TableInfo.Column("search_word", "TEXT", false, 0, null, 1));
            entryColumns.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
            entryColumns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", false, 0, null, 1));
            entryColumns.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
            entryColumns.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, 1));
            entryColumns.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0, null, 1));
            entryColumns.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
            entryColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            entryColumns.put("top", new TableInfo.Column("top", "INTEGER", false, 0, null, 1));
            entryColumns.put("top_time", new TableInfo.Column("top_time", "INTEGER", false, 0, null, 1));
            entryColumns.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
            entryColumns.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, 1));
            entryColumns.put("upload_state", new TableInfo.Column("upload_state", "INTEGER", false, 0, null, 1));
            entryColumns.put("localUUID", new TableInfo.Column("localUUID", "TEXT", false, 0, null, 1));
            // Besides id, updated_at, folder_no and contacts are the only not-null entry columns.
            // folder_no and contacts must also report the default '' exactly, or validation fails.
            entryColumns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
            entryColumns.put("folder_no", new TableInfo.Column("folder_no", "TEXT", true, 0, "''", 1));
            entryColumns.put("contacts", new TableInfo.Column("contacts", "TEXT", true, 0, "''", 1));
            LinkedHashSet<TableInfo.ForeignKey> entryForeignKeys = new LinkedHashSet<>();
            Set<TableInfo.Index> entryIndices = new LinkedHashSet<>();
            // The composite index below must list uid, folder_no and is_deleted in that order,
            // each ascending, as both MIGRATION_2_3 and createAllTables create it.
            entryIndices.add(new TableInfo.Index("index_memo_entries_memo_no", true, CollectionsKt.listOf("memo_no"), CollectionsKt.listOf("ASC")));
            entryIndices.add(new TableInfo.Index("index_memo_entries_uid", false, CollectionsKt.listOf("uid"), CollectionsKt.listOf("ASC")));
            entryIndices.add(new TableInfo.Index("index_memo_entries_uid_folder_no_is_deleted", false, CollectionsKt.listOf(new String[]{"uid", "folder_no", "is_deleted"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC"})));
            TableInfo expectedEntries = new TableInfo("memo_entries", entryColumns, entryForeignKeys, entryIndices);
            TableInfo.Companion companion = TableInfo.Companion;
            // read reports the table as SQLite currently stores it on this connection. equals then
            // compares columns, foreign keys and indices with the expected description.
            TableInfo foundEntries = companion.read(connection, "memo_entries");
            if (!expectedEntries.equals(foundEntries)) {
               // Returns at the first mismatch, so memo_folders is not checked when memo_entries
               // already fails. The message shows both layouts side by side.
               return new RoomOpenDelegate.ValidationResult(false, "memo_entries(com.chat.base.db.memo.entry.MemoDbEntry).\n Expected:\n" + expectedEntries + "\n Found:\n" + foundEntries);
            }
            Map<String, TableInfo.Column> folderColumns = new LinkedHashMap<>();
            folderColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            folderColumns.put("folder_no", new TableInfo.Column("folder_no", "TEXT", true, 0, null, 1));
            folderColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            folderColumns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
            folderColumns.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
            folderColumns.put("folder_index", new TableInfo.Column("folder_index", "INTEGER", true, 0, null, 1));
            // is_deleted is the only folder column with a default, "0", matching DEFAULT 0 in both
            // the creation statement and the migration.
            folderColumns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, "0", 1));
            LinkedHashSet<TableInfo.ForeignKey> folderForeignKeys = new LinkedHashSet<>();
            Set<TableInfo.Index> folderIndices = new LinkedHashSet<>();
            folderIndices.add(new TableInfo.Index("index_memo_folders_folder_no", true, CollectionsKt.listOf("folder_no"), CollectionsKt.listOf("ASC")));
            folderIndices.add(new TableInfo.Index("index_memo_folders_uid_is_deleted", false, CollectionsKt.listOf(new String[]{"uid", "is_deleted"}), CollectionsKt.listOf(new String[]{"ASC", "ASC"})));
            TableInfo expectedFolders = new TableInfo("memo_folders", folderColumns, folderForeignKeys, folderIndices);
            TableInfo foundFolders = companion.read(connection, "memo_folders");
            if (!expectedFolders.equals(foundFolders)) {
               return new RoomOpenDelegate.ValidationResult(false, "memo_folders(com.chat.base.db.memo.entry.MemoFolderEntity).\n Expected:\n" + expectedFolders + "\n Found:\n" + foundFolders);
            }
            // Success is reached only when both tables matched their expected layouts.
            return new RoomOpenDelegate.ValidationResult(true, null);
         }
      };
   }

   @Override
   @NotNull
   public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
      return new LinkedHashSet<>();
   }

   @Override
   @NotNull
   public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
      Map map = new LinkedHashMap<>();
      // Maps each DAO type to the converter classes its implementation requires; both DAOs exposed
      // by this database are listed.
      map.put(Reflection.getOrCreateKotlinClass(MemoDao.class), MemoDao_Impl.Companion.getRequiredConverters());
      map.put(Reflection.getOrCreateKotlinClass(MemoFolderDao.class), MemoFolderDao_Impl.Companion.getRequiredConverters());
      return map;
   }

   @Override
   @NotNull
   public MemoDao memoDao() {
      // Returns the same lazily built instance on every call.
      return this._memoDao.getValue();
   }
}
