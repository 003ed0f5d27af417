/*
 * Contract for notification sound players: a preload step, and play for a given SoundCue.
 */
package com.chat.base.sound;

import org.jetbrains.annotations.NotNull;

public interface NotificationSoundPlayer {

    void preload();

    void play(@NotNull SoundCue soundcue);
}
