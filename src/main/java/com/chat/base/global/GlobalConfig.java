/*
 * Holds app-wide size limits, delays and two flags behind an INSTANCE with no fields of its own.
 * The flags are static, so every caller reads and writes the same values, and they start false in
 * each process.
 */
package com.chat.base.global;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GlobalConfig {
    private GlobalConfig() {}

    public static final GlobalConfig INSTANCE = new GlobalConfig();
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; the L suffix makes the product a long.
     */
    public static final long MAX_VIDEO_SIZE = 100 * 1024 * 1024L;
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes.
     */
    public static final long MAX_FILE_SIZE = 300 * 1024 * 1024L;
    public static final long SEARCH_DELAY   = 150;
    public static final long wkOrderSeqFactor = 1000L;
    public static final String FILE_CACHE_FOLDER = "wkIMFile" ;
    private static boolean isCircleScan = false;//是否通过朋友圈扫码入群
    private static boolean isFromJoinedGroup = false;//是否通过已加入的群去转发名片
    public static final String DOMAIN_SP_NAME = "domain_allocator";
    /**
     * Kotlin's listOf gives a read-only list, and the getter hands out this same list.
     */
    private final static List<String> dbSqlDirList = CollectionsKt.listOf("moments_sql", "stickers_sql","uikit_sql","wkbase_sql");

    public final List<String>  getDbSqlDirList() {
        return dbSqlDirList;
    }
    public final boolean  isCircleScan() {
        return isCircleScan;
    }

    public final boolean isFromJoinedGroup () {
        return isFromJoinedGroup;
    }

    public final void setFromJoinedGroup(boolean value) {
        isFromJoinedGroup = value;
    }
    /**
     * setIsCircleScan and setCircleScan write the same field, so either one works.
     */
    public final void setIsCircleScan(boolean value) {
        isCircleScan = value;
    }
    public final void setCircleScan(boolean circleScan) {
        isCircleScan = circleScan;
    }
    /**
     * Same effect as setFromJoinedGroup.
     */
    public final void setIsFromJoinedGroup(boolean fromJoinedGroup) {
        isFromJoinedGroup = fromJoinedGroup;
    }
    public final static int MAX_SELECTED_CONVERSATION_COUNT = 1000;
}
