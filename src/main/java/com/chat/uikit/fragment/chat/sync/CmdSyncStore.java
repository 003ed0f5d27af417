/*
 * Persistence contract for command sync, with conversations given as pairs of a String and an
 * Integer. It covers the pending acknowledgement, creating and updating sync rounds, saving
 * command pages with or without cursor updates, and resetting or clearing sync progress, so a
 * caller can move through a round without knowing how it is stored.
 */
package com.chat.uikit.fragment.chat.sync;

import com.obmeren.base.db.db.CmdSyncCursorUpdate;
import com.obmeren.base.db.db.CmdSyncRound;
import com.obmeren.base.db.db.PendingCmdAck;
import com.chat.api.entity.cmd.WKBaseCMD;

import java.util.Collection;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CmdSyncStore {
   @Nullable
   PendingCmdAck getPendingAck();

   @NotNull
   CmdSyncRound createSyncRound(@NotNull Collection<Pair<String, Integer>> conversationKeys);

   long loadCmdCursor(@NotNull Collection<Pair<String, Integer>> conversationKeys);

   void saveCmds(@NotNull List<? extends WKBaseCMD> cmds);

   void saveCmdsWithCursors(@NotNull List<? extends WKBaseCMD> cmds, @NotNull Collection<CmdSyncCursorUpdate> cursorUpdates, boolean hasMore);

   void updateSyncRound(long ackSeq, boolean hasCursorUpdates, boolean shouldReloadBadge);

   void resetCursor();

   boolean hasMoreCmds();

   void clearPending();
}
