/*
 * Tracks one batch of uploads that must all succeed and turns each result into a single update.
 * accept is synchronized, so results arriving from several threads add paths and set the terminal
 * flag one at a time. Either the first failure or the result that reaches expectedCount ends the
 * batch; any later result is ignored.
 */
package com.chat.wkcircle.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.oss.entity.UploadResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import wkim.errors.ArgumentErrors;

@StabilityInferred(parameters = 0)
public final class CircleMomentUploadBatch {
    private final int expectedCount;
    @NotNull
    private final List<String> uploadedPaths;
    /**
     * Set once Completed or Failed has been returned, after which accept only returns Ignored.
     */
    private boolean terminal;
    @JvmField
    public static final int $stable = 8;
    
    public CircleMomentUploadBatch(int expectedCount) {
        super();
        this.expectedCount = expectedCount;
        this.uploadedPaths = new ArrayList<>();
        // expectedCount must be positive
        if (expectedCount <= 0) {
            ArgumentErrors.throwIllegalArgument("Failed requirement.");
            throw null;
        }
    }
    
    @NotNull
    public final synchronized CircleMomentUploadUpdate accept(@NotNull
    UploadResult result) {
        if (terminal) {
            return CircleMomentUploadUpdate.Ignored.INSTANCE;
        }
        String path = result.getPath();
        // A result that reports success but has a null or blank path falls through and fails the
        // batch.
        if (result.isSuccess() && path != null && !StringsKt.isBlank(path)) {
            uploadedPaths.add(path);
            // With expectedCount 3, the first two good results return Pending and the third
            // returns Completed with all three paths.
            if (uploadedPaths.size() < expectedCount) {
                return CircleMomentUploadUpdate.Pending.INSTANCE;
            }
            terminal = true;
            // toList hands out a copy, so the caller's list is separate from uploadedPaths.
            return new CircleMomentUploadUpdate.Completed(CollectionsKt.toList(uploadedPaths));
        }
        terminal = true;
        return CircleMomentUploadUpdate.Failed.INSTANCE;
    }
}
