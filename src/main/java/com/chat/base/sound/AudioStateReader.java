package com.chat.base.sound;

import android.content.Context;
import android.media.AudioManager;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class AudioStateReader {
    @NotNull
    public static final AudioStateReader INSTANCE = new AudioStateReader();
    @JvmField
    public static final int $stable = 0;

    private AudioStateReader() {
    }

    /**
     * Each field is read on its own, so one failing query falls back without losing the others.
     */
    @NotNull
    public final AudioState read(@NotNull Context context) {
        Object systemService = context.getSystemService("audio");
        AudioManager audioManager = (AudioManager) systemService;

        // Streams: 3 music (muted flag and volume), 1 system, 5 notification, 0 voice call.
        AudioState state = new AudioState(AudioStateReaderKt.readRingerMode(audioManager), AudioStateReaderKt.readStreamMuted(audioManager, 3), AudioStateReaderKt.readVolume(audioManager, 1), AudioStateReaderKt.readVolume(audioManager, 5), AudioStateReaderKt.readVolume(audioManager, 0), AudioStateReaderKt.readVolume(audioManager, 3));
        return state;
    }
}
