/*
 * Sets the file size limit: any size above 300 × 1024 × 1024 = 314,572,800 bytes is oversized, and
 * exactly that size is not.
 */
package com.chat.file;

public final class ChooseFileActivityKt {
    private static final long MAX_FILE_SIZE_BYTES = 300L * 1024L * 1024L;

    public static final boolean isOversized(long sizeBytes) {
        return sizeBytes > MAX_FILE_SIZE_BYTES;
    }
}
