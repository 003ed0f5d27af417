package wkim.constants;

// Provides no runtime functionality.
public final class ConstantsTable {
}
