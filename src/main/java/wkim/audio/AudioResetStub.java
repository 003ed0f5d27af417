package wkim.audio;

// Provides no runtime functionality.
public final class AudioResetStub {

    /**
     * Empty body, so calls change nothing and never throw.
     */
    public static void reset() {

    }
}
