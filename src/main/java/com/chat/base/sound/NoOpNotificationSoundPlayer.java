/*
 * A do-nothing NotificationSoundPlayer. preload and play both return immediately, and the private
 * constructor leaves INSTANCE as the only object.
 */
package com.chat.base.sound;

import org.jetbrains.annotations.NotNull;

final class NoOpNotificationSoundPlayer implements NotificationSoundPlayer {

    @NotNull
    public static final NoOpNotificationSoundPlayer INSTANCE = new NoOpNotificationSoundPlayer();

    private NoOpNotificationSoundPlayer() {
    }

    @Override
    public void preload() {
    }

    @Override
    public void play(@NotNull SoundCue cue) {
    }
}
