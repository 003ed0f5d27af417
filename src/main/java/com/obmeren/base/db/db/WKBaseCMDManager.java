/*
 * Holds a shared registry of command names. offlineCMD maps each name to a CMDHandleTime value,
 * either ONE or INFINITE, and cmdSynMap is a concurrent string map that starts empty and is left
 * for callers to fill. getInstance returns the one instance that the holder class creates. The
 * whole class is marked deprecated for removal.
 */
package com.obmeren.base.db.db;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated(forRemoval = true, since = "1.0")
public class WKBaseCMDManager {
    private final static String TAB_NAME = "cmd";//表名

    /**
     * Of these constants, only ONE (1) and INFINITE (-1) appear in offlineCMD below.
     */
    public static class CMDHandleTime {
        public final static int INVLIDE = 0;
        public final static int ONE = 1;
        public static final int INFINITE = -1;
    }

    private static final String TAG = "WKBaseCMDManager";
    public static class BaseCMDManagerBinder {
        static final WKBaseCMDManager cmdManager = new WKBaseCMDManager();
    }

    public WKBaseCMDManager() {
    }

    public static WKBaseCMDManager getInstance() {
        return BaseCMDManagerBinder.cmdManager;
    }

    public final ConcurrentHashMap<String, String> cmdSynMap = new ConcurrentHashMap<>();
    /**
     * This is a plain HashMap, filled by the instance initializer; unlike cmdSynMap, it is not
     * synchronized.
     */
    public final HashMap<String, Integer> offlineCMD = new HashMap<>();

    {
        // This block runs on each construction, before the constructor body. Keys are
        // case-sensitive, so "conversationDeleted" and "conversationDelete" are separate entries.
        offlineCMD.put("conversationDeleted", CMDHandleTime.ONE);
        offlineCMD.put("groupMemberRemoved", CMDHandleTime.ONE);
        offlineCMD.put("groupAvatarUpdate", CMDHandleTime.ONE);
        offlineCMD.put("userAvatarUpdate", CMDHandleTime.ONE);
        offlineCMD.put("syncMessageReaction", CMDHandleTime.ONE);
        offlineCMD.put("conversationDelete", CMDHandleTime.ONE);
        offlineCMD.put("conversationBatchDeleted", CMDHandleTime.ONE);
        offlineCMD.put("messageEdit", CMDHandleTime.ONE);
        offlineCMD.put("messageDelete", CMDHandleTime.ONE);
        offlineCMD.put("messageRead", CMDHandleTime.ONE);  // 消息已读 通知
        offlineCMD.put("uploadClientLog", CMDHandleTime.ONE); // 通知客户端上传日志
        offlineCMD.put("messageRevoke", CMDHandleTime.ONE); // 消息撤回

        // The entries from here on get INFINITE (-1) instead of ONE.
        offlineCMD.put("channelUpdate", CMDHandleTime.INFINITE);
        offlineCMD.put("unreadClear", CMDHandleTime.INFINITE);
        offlineCMD.put("voiceReaded", CMDHandleTime.INFINITE);
        offlineCMD.put("onlineStatus", CMDHandleTime.INFINITE);
        offlineCMD.put("messageEerase", CMDHandleTime.INFINITE);
    }

}
