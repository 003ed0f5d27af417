/*
 * Implements CmdSyncStore by forwarding each call to the shared CmdSyncCursorDbManager.INSTANCE,
 * so the class keeps no state and every instance reads and writes the same records. Several
 * methods reach manager operations under other names: createSyncRound prepares a round,
 * loadCmdCursor returns what commitSyncCursor returns, saveCmds writes a legacy page,
 * updateSyncRound completes an acknowledgement, and clearPending ends the round. Results and
 * failures come straight from the manager, with no extra checks here.
 */
package com.chat.uikit.fragment.chat.sync;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obmeren.base.db.db.CmdSyncCursorDbManager;
import com.obmeren.base.db.db.CmdSyncCursorUpdate;
import com.obmeren.base.db.db.CmdSyncRound;
import com.obmeren.base.db.db.PendingCmdAck;
import com.chat.api.entity.cmd.WKBaseCMD;

import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
        parameters = 1
)
public final class DatabaseCmdSyncStore implements CmdSyncStore {
   @JvmField
   public static final int $stable = 0;

   @Override
   @Nullable
   public PendingCmdAck getPendingAck() {
      return CmdSyncCursorDbManager.INSTANCE.getPendingAck();
   }

   @Override
   @NotNull
   public CmdSyncRound createSyncRound(@NotNull Collection<Pair<String, Integer>> conversationKeys) {
      return CmdSyncCursorDbManager.INSTANCE.prepareSyncRound(conversationKeys);
   }

   @Override
   public long loadCmdCursor(@NotNull Collection<Pair<String, Integer>> conversationKeys) {
      return CmdSyncCursorDbManager.INSTANCE.commitSyncCursor(conversationKeys);
   }

   @Override
   public void saveCmds(@NotNull List<? extends WKBaseCMD> cmds) {
      CmdSyncCursorDbManager.INSTANCE.saveLegacyPage(cmds);
   }

   @Override
   public void updateSyncRound(long ackSeq, boolean hasCursorUpdates, boolean shouldReloadBadge) {
      CmdSyncCursorDbManager.INSTANCE.completeAck(ackSeq, hasCursorUpdates, shouldReloadBadge);
   }

   /**
    * True exactly when the manager reports its ack-pending batch as deleted.
    */
   @Override
   public boolean hasMoreCmds() {
      return CmdSyncCursorDbManager.INSTANCE.isAckPendingBatchDeleted();
   }

   @Override
   public void resetCursor() {
      CmdSyncCursorDbManager.INSTANCE.resetAckPendingSeq();
   }

   /**
    * The commands, the cursor updates and the hasMore flag reach saveMessageSyncPage in one call,
    * so the manager gets the whole page together.
    */
   @Override
   public void saveCmdsWithCursors(@NotNull List<? extends WKBaseCMD> cmds, @NotNull Collection<CmdSyncCursorUpdate> cursorUpdates, boolean hasMore) {
      CmdSyncCursorDbManager.INSTANCE.saveMessageSyncPage(cmds, cursorUpdates, hasMore);
   }

   @Override
   public void clearPending() {
      CmdSyncCursorDbManager.INSTANCE.endSyncRound();
   }
}
