// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), retired and served by no registry. FFmpeg is an
// engine: this runs the host's own ffmpeg program (if it has one) with the same arguments.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FFmpegKit {
    private FFmpegKit() {}

    /** Runs ffmpeg with arguments and waits for it to end. */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments);
        FFmpegKitConfig.addSession(session);
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-hide_banner");
        cmd.add("-nostdin");
        for (String a : arguments) cmd.add(a);
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    session.addLog(new Log(session.getSessionId(), line));
                }
            }
            session.complete(new ReturnCode(p.waitFor()));
        } catch (IOException e) {
            session.addLog(new Log(session.getSessionId(), "ffmpeg could not be started: " + e.getMessage()));
            session.complete(new ReturnCode(ReturnCode.ERROR));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            session.complete(new ReturnCode(ReturnCode.CANCEL));
        }
        return session;
    }
}
