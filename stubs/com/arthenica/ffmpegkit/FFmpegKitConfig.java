// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), retired and served by no registry. FFmpeg is an
// engine: this runs the host's own ffmpeg program (if it has one) with the same arguments.
// Keeps the history of sessions run; clearSessions() forgets them.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public final class FFmpegKitConfig {
    private static final List<FFmpegSession> SESSIONS = new ArrayList<>();

    private FFmpegKitConfig() {}

    static synchronized void addSession(FFmpegSession session) {
        SESSIONS.add(session);
    }

    public static synchronized void clearSessions() {
        SESSIONS.clear();
    }
}
