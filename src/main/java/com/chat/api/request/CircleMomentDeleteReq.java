/*
 * Immutable request that carries one moment number; the field name moment_no, not the getter name,
 * is the key a field-based serializer such as Gson writes.
 */
package com.chat.api.request;

import org.jetbrains.annotations.NotNull;

public class CircleMomentDeleteReq {
    @NotNull
    private final String moment_no;

    public CircleMomentDeleteReq(@NotNull String momentNo) {
        this.moment_no = momentNo;
    }

    @NotNull
    public final String getMomentNo() {
        return this.moment_no;
    }
}
