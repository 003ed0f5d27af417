/*
 * Holds an immutable snapshot of three values: a saved sequence number, the
 * hasConversationBatchDeleted flag and the roundInProgress flag. It acts as a value type: copy
 * builds a changed instance, and equals, hashCode and toString each cover all three fields.
 */
package com.obmeren.base.db.db;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PendingCmdAck {
    private final long savedSeq;
    private final boolean hasConversationBatchDeleted;
    private final boolean roundInProgress;

    public PendingCmdAck(long savedSeq, boolean hasConversationBatchDeleted, boolean roundInProgress) {
        this.savedSeq = savedSeq;
        this.hasConversationBatchDeleted = hasConversationBatchDeleted;
        this.roundInProgress = roundInProgress;
    }

    // Each bit set in mask keeps ack's own value for that field instead of the given one
    public static PendingCmdAck copyWithDefaults(PendingCmdAck ack, long savedSeq, boolean hasConversationBatchDeleted,
                                                 boolean roundInProgress, int mask, Object unused) {
        // Example: mask 5 (bits 1 and 4) keeps ack's savedSeq and roundInProgress and takes
        // hasConversationBatchDeleted from the argument. The final Object parameter is ignored.
        return ack.copy((mask & 1) != 0 ? ack.savedSeq : savedSeq,
                (mask & 2) != 0 ? ack.hasConversationBatchDeleted : hasConversationBatchDeleted,
                (mask & 4) != 0 ? ack.roundInProgress : roundInProgress);
    }

    public final long getSavedSeq() {
        return this.savedSeq;
    }

    public final boolean isHasConversationBatchDeleted() {
        return this.hasConversationBatchDeleted;
    }

    public final boolean isRoundInProgress() {
        return this.roundInProgress;
    }

    @NotNull
    public final PendingCmdAck copy(long savedSeq, boolean hasConversationBatchDeleted, boolean roundInProgress) {
        return new PendingCmdAck(savedSeq, hasConversationBatchDeleted, roundInProgress);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof PendingCmdAck)) return false;

        PendingCmdAck that = (PendingCmdAck) other;
        if (this.savedSeq != that.savedSeq) return false;
        if (this.hasConversationBatchDeleted != that.hasConversationBatchDeleted) return false;
        return this.roundInProgress == that.roundInProgress;
    }

    /**
     * Reads the same field as isHasConversationBatchDeleted; both accessors give the same result.
     */
    public final boolean getHasConversationBatchDeleted() {
        return this.hasConversationBatchDeleted;
    }

    public final boolean getRoundInProgress() {
        return this.roundInProgress;
    }

    /**
     * Returns the same field as getSavedSeq.
     */
    public final long getSavedSeqValue() {
        return this.savedSeq;
    }

    /**
     * Combines the fields in the order equals compares them, multiplying by 31 at each step, so
     * equal instances get equal hashes.
     */
    @Override
    public int hashCode() {
        int hash = Long.hashCode(this.savedSeq);
        hash = hash * 31 + Boolean.hashCode(this.hasConversationBatchDeleted);
        hash = hash * 31 + Boolean.hashCode(this.roundInProgress);
        return hash;
    }

    @NotNull
    @Override
    public String toString() {
        return "PendingCmdAck(savedSeq=" + this.savedSeq +
                ", hasConversationBatchDeleted=" + this.hasConversationBatchDeleted +
                ", roundInProgress=" + this.roundInProgress + ")";
    }
}
