package wkim.audio;

// Provides no runtime functionality.
public final class AudioReleaseStub {

    /**
     * Empty body, so calls release nothing and may be repeated.
     */
    public static void release() {

    }
}
