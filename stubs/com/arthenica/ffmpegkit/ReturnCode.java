// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), retired and served by no registry. FFmpeg is an
// engine: this runs the host's own ffmpeg program (if it has one) with the same arguments.
// The exit value of a session: 0 success, 255 cancel, anything else an error.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;
    static final int ERROR = 1;
    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
