package com.chat.base.capability.videorecord;

/**
 * The answer of the video recorder.
 */
public final class VideoReadingMenu {
    private VideoReadingMenu() {
    }

    public interface IRedingResult {
        /** The recorded video's file path. */
        void onResult(String path);
    }
}
