/*
 * Contract: load a raw resource, receive its sound id through a Result callback, then play by that
 * id and get back whether it started.
 */
package com.chat.base.sound;

import androidx.annotation.RawRes;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ShortSoundBackend {

    void load(@RawRes int resourceId, @NotNull Function1<? super Result<Integer>, Unit> callback);

    boolean play(int soundId);
}
