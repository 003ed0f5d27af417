/*
 * Supplies the memo database's schema upgrades as Room Migration objects: one from version 1 to 2
 * and one from version 2 to 3. The shared INSTANCE returns one cached array through getMigrations,
 * which createMigrations builds lazily. Running both steps in order takes a version 1 database to
 * the version 3 layout.
 */
package com.chat.base.db.memo;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class DatabaseMigrations {
    @NotNull
    public static final DatabaseMigrations INSTANCE = new DatabaseMigrations();

    @NotNull
    private static final Lazy migrations$delegate = LazyKt.lazy(DatabaseMigrations::createMigrations);

    private DatabaseMigrations() {
    }

    public static Migration[] createMigrations() {
        return new Migration[]{MIGRATION_1_2, MIGRATION_2_3};
    }

    @NotNull
    public final Migration[] getMigrations() {
        // Every call returns the same array instance held by the lazy delegate.
        return (Migration[]) migrations$delegate.getValue();
    }

    @NotNull
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite only accepts a NOT NULL added column when it has a non-null default, so
            // existing rows receive an empty string here.
            database.execSQL("ALTER TABLE memo_entries ADD updated_at TEXT NOT NULL DEFAULT '' ");
        }
    };

    @NotNull
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows already present get '' for both new columns through their defaults.
            database.execSQL("ALTER TABLE memo_entries ADD folder_no TEXT NOT NULL DEFAULT '' ");
            database.execSQL("ALTER TABLE memo_entries ADD contacts TEXT NOT NULL DEFAULT ''");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_memo_entries_uid_folder_no_is_deleted` ON `memo_entries` (`uid`,`folder_no`,`is_deleted`)");
            // The folders table is new in version 3, and IF NOT EXISTS makes the statement
            // harmless if the table already exists.
            database.execSQL("CREATE TABLE IF NOT EXISTS `memo_folders` (\n    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    `folder_no` TEXT NOT NULL,\n    `name` TEXT NOT NULL,\n    `uid` TEXT NOT NULL,\n    `version` INTEGER NOT NULL,\n    `folder_index` INTEGER NOT NULL,\n    `is_deleted` INTEGER NOT NULL DEFAULT 0\n)");
            database.execSQL("CREATE  INDEX IF NOT EXISTS `index_memo_folders_uid_is_deleted` ON `memo_folders` (`uid`,`is_deleted`)");
            // Because this index is unique, inserting a second folder with an existing folder_no
            // fails.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_memo_folders_folder_no` ON `memo_folders` (`folder_no`)");
        }
    };
}
