package com.chat.base.utils;

import android.media.MediaPlayer;

import com.chat.base.base.BaseApp;

/**
 * Plays the short sound of a sent message.
 */
public class WKPlaySound {
    private static final WKPlaySound INSTANCE = new WKPlaySound();

    private WKPlaySound() {
    }

    public static WKPlaySound getInstance() {
        return INSTANCE;
    }

    public void playOutMsg(int rawRes) {
        try {
            MediaPlayer player = MediaPlayer.create(BaseApp.getContext(), rawRes);
            if (player == null) return;
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception ignored) {
            // a sound that can't play is skipped
        }
    }
}
