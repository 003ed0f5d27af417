package com.chat.base.router;

import android.app.Activity;

/**
 * A video to play full screen: the screen to start from, the video and its cover picture.
 */
public final class PlayVideoMenu {
    public final Activity activity;
    public final String url;
    public final String coverUrl;

    public PlayVideoMenu(Activity activity, String url, String coverUrl) {
        this.activity = activity;
        this.url = url;
        this.coverUrl = coverUrl;
    }
}
