package wkim.placeholder2;

// Provides no runtime functionality.
public final class EmptyHolder {
}
