/*
 * Holds the publish screen's rules for which visibility value to keep and whether a post may be
 * published.
 */
package com.chat.moments.activities;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PublishMomentsActivityKt {
    /**
     * Values of 1 or less are kept as is; a higher value survives only for a friend and otherwise
     * falls back to 0. Example: (2, false) gives 0 and (2, true) gives 2.
     */
    public static final int resolveVisibility(int visibility, boolean isFriend) {
        if (visibility <= 1 || isFriend) {
            return visibility;
        }
        return 0;
    }

    /**
     * Returns true only when there is text or an attachment of type 1 or 2, visibility is exactly
     * 0 or 1, and no attachment is uploading. Example: empty text, attachments [0, 2], visibility
     * 1, not uploading gives true.
     */
    public static final boolean canPublish(int visibility, @NotNull String text, @NotNull List<Integer> attachments, boolean hasUploadingAttachment) {
        boolean hasText = text.length() > 0;
        boolean hasUploadedMedia = false;
        if (hasText) {
            hasUploadedMedia = true;
        } else {
            Iterable<Integer> iterable = attachments;
            // An empty attachment list skips the loop, so with no text the flag stays false and
            // the result is false.
            if (!(iterable instanceof Collection && ((Collection<?>) iterable).isEmpty())) {
                for (Number number : iterable) {
                    int type = number.intValue();
                    // attachment types 1 and 2 count as publishable media
                    if (type == 1 || type == 2) {
                        hasUploadedMedia = true;
                        break;
                    }
                }
            }
        }

        if (hasUploadedMedia) {
            return (visibility == 0 || visibility == 1) && !hasUploadingAttachment;
        } else {
            return false;
        }
    }
}
