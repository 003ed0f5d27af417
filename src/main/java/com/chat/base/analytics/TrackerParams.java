/*
 * Holds the shared key names for tracking parameter maps, so callers that build event data use the
 * same strings for unique key, subtype and duration.
 */
package com.chat.base.analytics;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 标准化埋点参数常量
 */
@StabilityInferred(parameters = 1)
public final class TrackerParams {

    @JvmField
    public static final int $stable = 0;

    /**
     * The constants are static, so they can be read without this instance.
     */
    public static final TrackerParams INSTANCE = new TrackerParams();

    private TrackerParams() {}

    /**
     * 唯一标识 key
     */
    @NotNull
    public static final String UNIQUE_KEY = "unique_key";

    /**
     * 子类型
     */
    @NotNull
    public static final String SUB_TYPE = "sub_type";

    /**
     * 时长
     */
    @NotNull
    public static final String DURATION = "duration";
}
