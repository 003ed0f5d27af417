// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), retired and served by no registry. FFmpeg is an
// engine: this runs the host's own ffmpeg program (if it has one) with the same arguments.
// One log line of a session.
package com.arthenica.ffmpegkit;

public class Log {
    private final long sessionId;
    private final String message;

    public Log(long sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getMessage() {
        return message;
    }
}
