// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), retired and served by no registry. FFmpeg is an
// engine: this runs the host's own ffmpeg program (if it has one) with the same arguments.
// One ffmpeg run: its arguments, its log lines and its return code.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final List<Log> logs = new ArrayList<>();
    private volatile ReturnCode returnCode;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments.clone();
    }

    public long getSessionId() {
        return sessionId;
    }

    synchronized void addLog(Log log) {
        logs.add(log);
    }

    void complete(ReturnCode code) {
        returnCode = code;
    }

    public synchronized List<Log> getAllLogs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
