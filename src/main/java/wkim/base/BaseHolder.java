package wkim.base;

// Provides no runtime functionality.
public final class BaseHolder {
}
