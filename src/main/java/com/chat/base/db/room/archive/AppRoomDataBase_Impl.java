/*
 * Binds the abstract AppRoomDataBase to three SQLite tables, channel_archive, channel_archive_item
 * and url_local_path, and supplies one DAO per table. When Room opens the file it uses
 * createOpenDelegate: a fresh database gets its tables and indices from createAllTables, and on
 * each open onValidateSchema compares the live schema with the expected columns and indices before
 * onOpen starts invalidation tracking. The three DAOs are built lazily, one per database object,
 * and each receives this instance so they share its connections and tracker. The table list
 * appears in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so adding or renaming a table means changing all of them together.
 */
package com.chat.base.db.room.archive;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.chat.base.db.room.urlpath.UrlLocalPathDao;
import com.chat.base.db.room.urlpath.UrlLocalPathDao_Impl;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDataBase_Impl extends AppRoomDataBase {
  // Each Lazy creates its DAO on first access and returns that same instance afterwards; the
  // lambda captures this, so the DAO is bound to this database object.
  private final Lazy<ChannelArchiveDao> _channelArchiveDao = LazyKt.lazy(() -> createChannelArchiveDao(this));

  private final Lazy<ChannelArchiveItemDao> _channelArchiveItemDao = LazyKt.lazy(() -> createChannelArchiveItemDao(this));

  private final Lazy<UrlLocalPathDao> _urlLocalPathDao = LazyKt.lazy(() -> createUrlLocalPathDao(this));

  // The first argument is schema version 2; the first hash must equal the value createAllTables
  // writes into room_master_table, because Room reads the stored value back on later opens and
  // rejects the database when the two differ.
  @Override
  @NotNull
  public RoomOpenDelegate createOpenDelegate() {
    return new RoomOpenDelegate(2, "dacc476b8fe3c839f63978104dbc1e77", "2ef0bb581049ce5ea3adbf0b5e0d6787") {
      @Override
      public void createAllTables(@NotNull final SQLiteConnection connection) {
        // channel_archive_id is nullable, and SQLite unique indexes allow several NULLs, so the
        // uniqueness from the next statement only binds rows that carry an archive id.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `channel_archive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `created_at` TEXT, `updated_at` TEXT, `channel_archive_id` INTEGER, `archive_channel_name` TEXT NOT NULL, `archive_channel_index` INTEGER NOT NULL, `version` INTEGER, `is_deleted` INTEGER NOT NULL, `channel_archive_type` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_channel_archive_channel_archive_id` ON `channel_archive` (`channel_archive_id`)");
        // Here the unique pair index lets a channel_id appear at most once per archive, while the
        // separate single-column and channel_id, channel_type, version indices serve lookups by
        // archive and by channel.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `channel_archive_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `created_at` TEXT, `updated_at` TEXT, `channel_archive_id` INTEGER, `channel_id` TEXT NOT NULL, `channel_type` INTEGER NOT NULL, `version` INTEGER, `is_deleted` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_channel_archive_item_channel_archive_id` ON `channel_archive_item` (`channel_archive_id`)");
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_channel_archive_item_channel_archive_id_channel_id` ON `channel_archive_item` (`channel_archive_id`, `channel_id`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_channel_archive_item_channel_id_channel_type_version` ON `channel_archive_item` (`channel_id`, `channel_type`, `version`)");
        // Unlike the two archive tables, this one stores timestamps as INTEGER rather than TEXT
        // and declares id NOT NULL, which the validation below must reproduce exactly.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `url_local_path` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `is_cached` INTEGER NOT NULL, `local_path` TEXT NOT NULL, `cover_local_path` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_url_local_path_url` ON `url_local_path` (`url`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_url_local_path_local_path` ON `url_local_path` (`local_path`)");
        // The identity hash is written last; INSERT OR REPLACE keeps exactly one row with id 42
        // even if this runs again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dacc476b8fe3c839f63978104dbc1e77')");
      }

      @Override
      public void dropAllTables(@NotNull final SQLiteConnection connection) {
        // Only the three data tables are dropped; room_master_table survives, and a later
        // createAllTables overwrites its hash row instead of duplicating it.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `channel_archive`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `channel_archive_item`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `url_local_path`");
      }

      // No extra setup is needed after the tables are first created.
      @Override
      public void onCreate(@NotNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NotNull final SQLiteConnection connection) {
        // Starts the invalidation tracker on this connection so that observers of the three tables
        // are notified of writes; without it observed queries would not refresh.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NotNull final SQLiteConnection connection) {
        // Removes any FTS content-sync triggers before migrations run; none of the three tables
        // declares full-text search.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No post-migration work is needed.
      @Override
      public void onPostMigrate(@NotNull final SQLiteConnection connection) {
      }

      // Builds the expected TableInfo for each table and compares it with the live schema read
      // from the connection. Column arguments are name, type, notNull, primary-key position,
      // default and origin. For example, channel_archive.id is INTEGER PRIMARY KEY AUTOINCREMENT
      // without NOT NULL, so it is checked with notNull false and position 1. url_local_path.id
      // carries NOT NULL, so it is checked with true. The first mismatch returns a failed result
      // carrying both descriptions, and Room does not open the database.
      @Override
      @NotNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NotNull final SQLiteConnection connection) {
        // LinkedHashMap keeps the columns in declaration order, which is also the order printed in
        // the Expected text on failure.
        final Map<String, TableInfo.Column> _columnsChannelArchive = new LinkedHashMap<String, TableInfo.Column>();
        _columnsChannelArchive.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("channel_archive_id", new TableInfo.Column("channel_archive_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("archive_channel_name", new TableInfo.Column("archive_channel_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("archive_channel_index", new TableInfo.Column("archive_channel_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchive.put("channel_archive_type", new TableInfo.Column("channel_archive_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared; the empty set is still needed because TableInfo equality
        // compares foreign keys as well.
        final Set<TableInfo.ForeignKey> _foreignKeysChannelArchive = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesChannelArchive = new LinkedHashSet<TableInfo.Index>();
        // Unique flag true and ASC order must match the CREATE UNIQUE INDEX statement, otherwise
        // validation fails even if all columns agree.
        _indicesChannelArchive.add(new TableInfo.Index("index_channel_archive_channel_archive_id", true, CollectionsKt.listOf("channel_archive_id"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoChannelArchive = new TableInfo("channel_archive", _columnsChannelArchive, _foreignKeysChannelArchive, _indicesChannelArchive);
        final TableInfo _existingChannelArchive = TableInfo.Companion.read(connection, "channel_archive");
        // The method returns at the first mismatching table, so a broken channel_archive hides any
        // problems in the later tables.
        if (!_infoChannelArchive.equals(_existingChannelArchive)) {
          return new RoomOpenDelegate.ValidationResult(false, "channel_archive(com.chat.base.db.room.archive.ChannelArchive).\n"
                  + " Expected:\n" + _infoChannelArchive + "\n"
                  + " Found:\n" + _existingChannelArchive);
        }
        final Map<String, TableInfo.Column> _columnsChannelArchiveItem = new LinkedHashMap<String, TableInfo.Column>();
        _columnsChannelArchiveItem.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchiveItem.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchiveItem.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchiveItem.put("channel_archive_id", new TableInfo.Column("channel_archive_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchiveItem.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchiveItem.put("channel_type", new TableInfo.Column("channel_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchiveItem.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelArchiveItem.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysChannelArchiveItem = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesChannelArchiveItem = new LinkedHashSet<TableInfo.Index>();
        // All three indices must exist with the same uniqueness and column order; the composite
        // ones compare their column lists in sequence.
        _indicesChannelArchiveItem.add(new TableInfo.Index("index_channel_archive_item_channel_archive_id", false, CollectionsKt.listOf("channel_archive_id"), CollectionsKt.listOf("ASC")));
        _indicesChannelArchiveItem.add(new TableInfo.Index("index_channel_archive_item_channel_archive_id_channel_id", true, CollectionsKt.listOf("channel_archive_id", "channel_id"), CollectionsKt.listOf("ASC", "ASC")));
        _indicesChannelArchiveItem.add(new TableInfo.Index("index_channel_archive_item_channel_id_channel_type_version", false, CollectionsKt.listOf("channel_id", "channel_type", "version"), CollectionsKt.listOf("ASC", "ASC", "ASC")));
        final TableInfo _infoChannelArchiveItem = new TableInfo("channel_archive_item", _columnsChannelArchiveItem, _foreignKeysChannelArchiveItem, _indicesChannelArchiveItem);
        final TableInfo _existingChannelArchiveItem = TableInfo.Companion.read(connection, "channel_archive_item");
        if (!_infoChannelArchiveItem.equals(_existingChannelArchiveItem)) {
          return new RoomOpenDelegate.ValidationResult(false, "channel_archive_item(com.chat.base.db.room.archive.ChannelArchiveItem).\n"
                  + " Expected:\n" + _infoChannelArchiveItem + "\n"
                  + " Found:\n" + _existingChannelArchiveItem);
        }
        final Map<String, TableInfo.Column> _columnsUrlLocalPath = new LinkedHashMap<String, TableInfo.Column>();
        // notNull is true here, unlike the other two id columns, because this table's DDL declares
        // id NOT NULL.
        _columnsUrlLocalPath.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlLocalPath.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlLocalPath.put("is_cached", new TableInfo.Column("is_cached", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlLocalPath.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlLocalPath.put("cover_local_path", new TableInfo.Column("cover_local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlLocalPath.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlLocalPath.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUrlLocalPath = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesUrlLocalPath = new LinkedHashSet<TableInfo.Index>();
        _indicesUrlLocalPath.add(new TableInfo.Index("index_url_local_path_url", true, CollectionsKt.listOf("url"), CollectionsKt.listOf("ASC")));
        _indicesUrlLocalPath.add(new TableInfo.Index("index_url_local_path_local_path", false, CollectionsKt.listOf("local_path"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoUrlLocalPath = new TableInfo("url_local_path", _columnsUrlLocalPath, _foreignKeysUrlLocalPath, _indicesUrlLocalPath);
        final TableInfo _existingUrlLocalPath = TableInfo.Companion.read(connection, "url_local_path");
        if (!_infoUrlLocalPath.equals(_existingUrlLocalPath)) {
          return new RoomOpenDelegate.ValidationResult(false, "url_local_path(com.chat.base.db.room.urlpath.UrlLocalPathEntity).\n"
                  + " Expected:\n" + _infoUrlLocalPath + "\n"
                  + " Found:\n" + _existingUrlLocalPath);
        }
        // Reached only when all three tables matched, so a null message accompanies success.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NotNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so only the three named
    // tables are tracked.
    final Map<String, String> shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> viewTables = new LinkedHashMap<String, Set<String>>();
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "channel_archive","channel_archive_item","url_local_path");
  }

  @Override
  public void clearAllTables() {
    // Deletes rows but keeps table structure; false matches the empty foreign-key sets, so no
    // foreign-key handling is needed during clearing.
    super.performClear(false, "channel_archive", "channel_archive_item", "url_local_path");
  }

  @Override
  @NotNull
  public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    // Each DAO contributes the type converters its implementation needs, keyed by DAO class.
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ChannelArchiveDao.class), ChannelArchiveDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ChannelArchiveItemDao.class), ChannelArchiveItemDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(UrlLocalPathDao.class), UrlLocalPathDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NotNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    // This database declares no auto-migration specs.
    final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new LinkedHashSet<KClass<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NotNull
  public List<Migration> createAutoMigrations(
      @NotNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    // The list is empty because this database declares no automatic migrations.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NotNull
  public ChannelArchiveDao channelArchiveDao() {
    // Kotlin's default lazy is synchronized, so concurrent first calls still produce a single DAO
    // instance.
    return _channelArchiveDao.getValue();
  }

  @Override
  @NotNull
  public ChannelArchiveItemDao channelArchiveItemDao() {
    return _channelArchiveItemDao.getValue();
  }

  @Override
  @NotNull
  public UrlLocalPathDao urlLocalPathDao() {
    return _urlLocalPathDao.getValue();
  }

  // Each call builds a new DAO; callers that should share one instance go through
  // channelArchiveDao instead.
  public static ChannelArchiveDao_Impl createChannelArchiveDao(
      final AppRoomDataBase_Impl _db) {
    return new ChannelArchiveDao_Impl(_db);
  }

  public static ChannelArchiveItemDao_Impl createChannelArchiveItemDao(
      final AppRoomDataBase_Impl _db) {
    return new ChannelArchiveItemDao_Impl(_db);
  }

  // Used only by the lazy field above; calling it directly gives a DAO separate from the cached
  // one.
  public static UrlLocalPathDao_Impl createUrlLocalPathDao(final AppRoomDataBase_Impl _db) {
    return new UrlLocalPathDao_Impl(_db);
  }
}
