/*
 * Applies numbered SQL scripts from app assets to a user's SQLite database and records, per login
 * UID, the highest batch applied. loadSqlScripts reads every .sql file in the configured asset
 * folders, splits each into statements and orders the batches by number. upgrade then runs whole
 * batches newer than the saved index; for older batches it reruns only the statements whose table
 * or column is found missing. The parse, exists and isAlreadyApplied helpers check ALTER TABLE ADD
 * COLUMN and CREATE TABLE statements against the current schema before they run.
 */
package com.obmeren.base.db.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.chat.base.global.GlobalConfig;
import com.chat.base.util.UserSpUtils;
import com.chat.base.util.WKLoggerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WKBaseDBManager {
    /**
     * The holder's static field creates the single instance when getInstance is first called.
     */
    public static class BaseDbManagerBinder {
        static final WKBaseDBManager baseDb = new WKBaseDBManager();
    }

    public WKBaseDBManager() {
    }

    public static WKBaseDBManager getInstance() {
        return BaseDbManagerBinder.baseDb;
    }

    /**
     * Removes every single quote, double quote and backtick anywhere in the value, not only at the
     * ends, then trims. For example, "`msg`" gives "msg". A null value stays null.
     */
    public final String stripQuotes(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "").replace("\"", "").replace("`", "").trim();
    }

    /**
     * Takes the first non-space token after ADD COLUMN, which must be followed by whitespace. For
     * example, "ALTER TABLE t ADD COLUMN `flag` INTEGER" gives "flag". No match, or an error,
     * gives null.
     */
    public final String parseAddColumnName(String sql) {
        try {
            Pattern pattern = Pattern.compile("ADD COLUMN\\s+([^\\s]+)\\s+", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sql);
            if (matcher.find()) {
                return stripQuotes(matcher.group(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Captures the token between ALTER TABLE and ADD COLUMN, which is "t" in the example above. If
     * the pattern is absent, the result is null.
     */
    public final String parseAlterTableName(String sql) {
        try {
            Pattern pattern = Pattern.compile("ALTER TABLE\\s+([^\\s]+)\\s+ADD COLUMN", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sql);
            if (matcher.find()) {
                return stripQuotes(matcher.group(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An optional TEMP or TEMPORARY is skipped, and the name ends at whitespace or '('. For
     * example, "CREATE TABLE msg(id INTEGER)" gives "msg".
     */
    public final String parseCreateTableName(String sql) {
        try {
            Pattern pattern = Pattern.compile("CREATE\\s+(?:TEMP(?:ORARY)?\\s+)?TABLE\\s+([^\\s(]+)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sql);
            if (matcher.find()) {
                return stripQuotes(matcher.group(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys are file names minus ".sql", parsed as Long. A non-numeric name throws
     * NumberFormatException, which this method does not catch. Batches are ordered by number; a
     * repeated name replaces the earlier list.
     */
    public final LinkedHashMap<Long, List<String>> loadSqlScripts(Context context){
        LinkedHashMap<Long, List<String>> scripts = new LinkedHashMap<>();
        AssetManager assets = context.getAssets();
        if (assets == null) return scripts;
        try {
            // Scans each configured folder; an empty folder name opens files from the assets root,
            // as handled below.
            for (String assetsPath : GlobalConfig.INSTANCE.getDbSqlDirList()) {
                String[] fileNames = assets.list(assetsPath);
                if (fileNames == null || fileNames.length == 0) continue;
                for (String fileName : fileNames) {
                    if (fileName.endsWith(".sql")) {
                        StringBuilder sqlBuilder = new StringBuilder();
                        BufferedReader bufferedReader;
                        if (!TextUtils.isEmpty(assetsPath)) {
                            bufferedReader = new BufferedReader(new InputStreamReader(assets.open(assetsPath + "/" + fileName)));
                        } else {
                            bufferedReader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
                        }
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            // Each normalized line is appended with its trailing space, so a whole
                            // file becomes one long string.
                            sqlBuilder.append(normalizeSqlLine(line));
                        }
                        bufferedReader.close();
                        String batchName = fileName.replaceAll(".sql", "");
                        List statements = new ArrayList();
                        String sqlText = sqlBuilder.toString();
                        // Splits on every ';' and trims each piece, then ends it with ';' again.
                        // Blank pieces, such as the one after the final ';', are dropped. A file
                        // with no ';' becomes a single statement.
                        if (sqlText.contains(";")) {
                            for (String statement : sqlText.split(";")) {
                                if (!TextUtils.isEmpty(statement.trim())) {
                                    statements.add(statement.trim() + ";");
                                }
                            }
                        } else {
                            statements.add(sqlText + ";");
                        }
                        scripts.put(Long.valueOf(batchName), statements);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The TreeMap sorts keys in ascending order, and the LinkedHashMap copy keeps that order
        // for upgrade's loop. For example, files 10, 2 and 1 come back as 1, 2, 10.
        return new LinkedHashMap<>(new TreeMap<>(scripts));
    }

    /**
     * The check ignores case, and the two phrases may appear anywhere in the statement.
     */
    public final boolean isAlterAddColumn(String sql) {
        return sql.toUpperCase().contains("ALTER TABLE") && sql.toUpperCase().contains("ADD COLUMN");
    }

    public final boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                if (columnName.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks the name up exactly among sqlite_master objects of type 'table'; any error reads as
     * false.
     */
    public final boolean tableExists(SQLiteDatabase db, String tableName) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName})) {
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * SQLite's ALTER TABLE ADD COLUMN has no IF NOT EXISTS clause, so it is removed here and
     * upgrade checks the column itself. Every line gets a trailing space so joined lines stay
     * separated.
     */
    public final String normalizeSqlLine(String line) {
        // Empty lines come back unchanged, so they add nothing when joined.
        if (TextUtils.isEmpty(line)) return line;
        String sql = line.trim();
        // The test runs on the upper-cased line, and (?i) makes the replacement match any case as
        // well; only the first occurrence is rewritten.
        if (sql.toUpperCase().contains("ADD COLUMN IF NOT EXISTS")) {
            return sql.replaceFirst("(?i)ADD COLUMN IF NOT EXISTS", "ADD COLUMN") + " ";
        }
        return sql+" ";
    }

    /**
     * Reads the per-user index, treating -1 as 0, runs the sorted batches and saves the highest
     * batch number reached. Example: with a saved index of 3 and batches 1 to 5, every statement
     * in batches 4 and 5 runs, while batches 1 to 3 rerun only the statements that
     * isAlreadyApplied flags; the new index is 5. `from` is only logged and passed on with the
     * index.
     */
    public void upgrade(SQLiteDatabase db, String loginUID, Context context, String from) {
        long currentDBIndex = UserSpUtils.INSTANCE.getMaxNormalDbUpdateIndex(loginUID);
        if (currentDBIndex == -1) currentDBIndex = 0;
        long newDBIndex = currentDBIndex;
        LinkedHashMap<Long, List<String>> scripts = loadSqlScripts(context);
        int appliedBatchCount = 0;
        int executedSqlCount = 0;
        int repairedSqlCount = 0;
        int skippedSqlCount = 0;
        int ignoredSqlCount = 0;
        for (Long batchIndex : scripts.keySet()) {
            List<String> list = scripts.get(batchIndex);
            if (list != null && !list.isEmpty()) {
                // A batch numbered at or below the saved index counts as old.
                boolean isNewBatch = batchIndex > currentDBIndex;
                if (isNewBatch) appliedBatchCount++;
                for (String sql : list) {
                    if (TextUtils.isEmpty(sql)) continue;
                    // In an old batch, any statement that isAlreadyApplied does not flag is
                    // skipped. A CREATE INDEX statement never has a parsed table name, so it is
                    // always skipped in old batches.
                    boolean alreadyApplied = !isNewBatch && isAlreadyApplied(db, sql);
                    if (!isNewBatch && !alreadyApplied) {
                        skippedSqlCount++;
                        continue;
                    }
                    // ADD COLUMN runs only when both names parse, the table exists and the column
                    // is still missing; otherwise it counts as skipped. This execSQL has no catch,
                    // so a failure here propagates out of upgrade.
                    if (isAlterAddColumn(sql)) {
                        String tableName = parseAlterTableName(sql);
                        String columnName = parseAddColumnName(sql);
                        if ((tableName != null && columnName != null && !tableExists(db, tableName)) || tableName == null || columnName == null || columnExists(db, tableName, columnName)) {
                            skippedSqlCount++;
                            continue;
                        }
                        db.execSQL(sql);
                        if (alreadyApplied) repairedSqlCount++;
                        else executedSqlCount++;
                        continue;
                    }
                    try {
                        db.execSQL(sql);
                        if (alreadyApplied) {
                            repairedSqlCount++;
                        } else {
                            executedSqlCount++;
                        }
                    } catch (SQLiteException e) {
                        // An "already exists" error, for example from a CREATE TABLE in a new
                        // batch on a table that is already there, is counted and ignored. Any
                        // other SQLite error leaves upgrade before the index is saved.
                        if (e.getMessage() != null && e.getMessage().contains("already exists")) {
                            ignoredSqlCount++;
                            continue;
                        }
                        throw e;
                    }
                }
                // Only non-empty batches can raise the index, so the number of an empty batch is
                // never recorded.
                if (batchIndex > newDBIndex) {
                    newDBIndex = batchIndex;
                }
            }
        }

        // The index is written even when no statement ran; the counters are logged afterwards.
        UserSpUtils.INSTANCE.setMaxNormalDbUpdateIndex(loginUID, newDBIndex, from);
        WKLoggerUtils.getInstance().d("DBHelperKt", "DB_UPGRADE from=" + from
                + " oldIndex=" + currentDBIndex
                + " newIndex=" + newDBIndex
                + " totalBatches=" + scripts.size()
                + " appliedBatches=" + appliedBatchCount
                + " executed=" + executedSqlCount
                + " repaired=" + repairedSqlCount
                + " skipped=" + skippedSqlCount
                + " ignoredExisting=" + ignoredSqlCount);
    }

    // True when the table or column that the statement creates is missing from the database
    public final boolean isAlreadyApplied(SQLiteDatabase db, String sql) {
        if (isAlterAddColumn(sql)) {
            String tableName = parseAlterTableName(sql);
            String columnName = parseAddColumnName(sql);
            return tableName != null && columnName != null && tableExists(db, tableName) && !columnExists(db, tableName, columnName);
        }
        // Any statement that is not ADD COLUMN is judged only by its CREATE TABLE name; a
        // statement without one returns false.
        String tableName = parseCreateTableName(sql);
        return tableName != null && !tableExists(db, tableName);
    }
}
