package com.lorvevan.wukongim.kotlin.cmd.strategy;

import com.chat.api.entity.cmd.WKBaseCMDKt;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Command handler; getCmdTypes lists the cmd strings it accepts.
 */
public interface BaseCmdStrategy {
    @NotNull
    List<String> getCmdTypes();

    /**
     * Kotlin suspend function seen from Java; cmdEntity may be null.
     */
    @Nullable
    Object execute(
            @NotNull String cmd,
            @NotNull JSONObject json,
            @NotNull JSONObject data,
            @Nullable WKBaseCMDKt cmdEntity,
            @NotNull Continuation<? super Unit> continuation
    );
}
