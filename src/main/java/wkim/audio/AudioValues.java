package wkim.audio;

// Provides no runtime functionality.
public final class AudioValues {
}
