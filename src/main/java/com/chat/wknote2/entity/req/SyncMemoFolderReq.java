/*
 * An immutable request value carrying one long version. Equality, hashing and toString all use
 * only that field, so two requests with the same version are interchangeable. New values come from
 * the constructor or from copy, which always builds a fresh object.
 */
package com.chat.wknote2.entity.req;

public final class SyncMemoFolderReq {
    private final long version;

    // Bit 0 of mask set means the copy keeps this object's version.
    public static com.chat.wknote2.entity.req.SyncMemoFolderReq copy$default(com.chat.wknote2.entity.req.SyncMemoFolderReq syncMemoFolderReq, long version, int mask, Object marker) {
        // With mask 1, copy$default(req, 0, 1, null) ignores the 0 and copies req's version. With
        // mask 0, the passed version is used.
        if ((mask & 1) != 0) {
            version = syncMemoFolderReq.version;
        }
        return syncMemoFolderReq.copy(version);
    }

    /**
     * Positional accessor that returns the same value as getVersion.
     */
    public final long component1() {
        return this.version;
    }

    @org.jetbrains.annotations.NotNull()
    public final com.chat.wknote2.entity.req.SyncMemoFolderReq copy(long version) {
        return new com.chat.wknote2.entity.req.SyncMemoFolderReq(version);
    }

    public final long getVersion() {
        return this.version;
    }

    public SyncMemoFolderReq(long version) {
        super();
        this.version = version;
    }

    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other)
            return true;
        if (!(other instanceof com.chat.wknote2.entity.req.SyncMemoFolderReq))
            return false;
        com.chat.wknote2.entity.req.SyncMemoFolderReq that = (com.chat.wknote2.entity.req.SyncMemoFolderReq) other;
        // version is the only field compared, so instances with equal versions are equal whatever
        // their origin.
        if (this.version != that.version)
            return false;
        return true;
    }

    @java.lang.Override()
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones, so version 5 hashes to 5 and
        // agrees with equals.
        return (java.lang.Long.hashCode(this.version));
    }

    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String toString() {
        return "SyncMemoFolderReq(version=" + this.version + ')';
    }
}
