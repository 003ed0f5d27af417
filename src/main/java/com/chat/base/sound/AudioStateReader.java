/*
 * Takes a one-off snapshot of device audio settings: ringer mode, music-stream mute, and the
 * system, notification, voice-call and music volumes. Each value goes through an
 * AudioStateReaderKt helper, so a failing query yields a fallback value instead of throwing.
 */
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

    @NotNull
    public final AudioState read(@NotNull Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Values are passed by position: ringer mode, music mute, then system, notification,
        // voice-call and music volume. Reordering these calls changes which AudioState field each
        // one fills.
        return new AudioState(AudioStateReaderKt.readRingerMode(audioManager), AudioStateReaderKt.readStreamMuted(audioManager, AudioManager.STREAM_MUSIC), AudioStateReaderKt.readVolume(audioManager, AudioManager.STREAM_SYSTEM), AudioStateReaderKt.readVolume(audioManager, AudioManager.STREAM_NOTIFICATION), AudioStateReaderKt.readVolume(audioManager, AudioManager.STREAM_VOICE_CALL), AudioStateReaderKt.readVolume(audioManager, AudioManager.STREAM_MUSIC));
    }
}
