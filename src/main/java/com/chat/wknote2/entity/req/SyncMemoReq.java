/*
 * An immutable request value pairing an int limit with a long version. equals, hashCode and
 * toString each use both fields, in that order. copy builds a new instance from explicit values,
 * and copy$default lets either value be carried over from an existing request.
 */
package com.chat.wknote2.entity.req;

public final class SyncMemoReq {
    private final int limit;
    private final long version;

    // Bits 0 and 1 of mask set mean the copy keeps this object's limit and version.
    public static com.chat.wknote2.entity.req.SyncMemoReq copy$default(com.chat.wknote2.entity.req.SyncMemoReq syncMemoReq, int limit, long version, int mask, Object marker) {
        // Each mask bit is tested on its own. For example, mask 2 keeps the old version but takes
        // the passed limit, and mask 3 yields a copy equal to the original.
        if ((mask & 1) != 0) {
            limit = syncMemoReq.limit;
        }
        if ((mask & 2) != 0) {
            version = syncMemoReq.version;
        }
        return syncMemoReq.copy(limit, version);
    }

    /**
     * Positional accessors follow field order: component1 is limit and component2 is version.
     */
    public final int component1() {
        return this.limit;
    }

    public final long component2() {
        return this.version;
    }

    @org.jetbrains.annotations.NotNull()
    public final com.chat.wknote2.entity.req.SyncMemoReq copy(int limit, long version) {
        return new com.chat.wknote2.entity.req.SyncMemoReq(limit, version);
    }

    public final int getLimit() {
        return this.limit;
    }

    public SyncMemoReq(int limit, long version) {
        super();
        this.limit = limit;
        this.version = version;
    }

    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other)
            return true;
        if (!(other instanceof com.chat.wknote2.entity.req.SyncMemoReq))
            return false;
        com.chat.wknote2.entity.req.SyncMemoReq that = (com.chat.wknote2.entity.req.SyncMemoReq) other;
        // Both fields must match. Requests with the same version but different limits are not
        // equal.
        if (this.limit != that.limit)
            return false;
        if (this.version != that.version)
            return false;
        return true;
    }

    public final long getVersion() {
        return this.version;
    }

    @java.lang.Override()
    public int hashCode() {
        // Combines the two hashes as limit times 31 plus the version hash. For example, limit 20
        // and version 3 give 20 × 31 + 3 = 623.
        return (java.lang.Integer.hashCode(this.limit) * 31) + java.lang.Long.hashCode(this.version);
    }

    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String toString() {
        return "SyncMemoReq(limit=" + this.limit + ", version=" + this.version + ')';
    }
}
