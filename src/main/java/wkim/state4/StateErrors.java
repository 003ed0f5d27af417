package wkim.state4;

/**
 * Raises an {@link IllegalStateException} built from the joined parts.
 */
public final class StateErrors {

  public static void throwIllegalState(Object component, Object operation,
      Object state) {
    // The leading "" forces String concatenation. Parts are joined with no separators, and a null
    // part prints as "null".
    throw new IllegalStateException("" + component + operation + state);
  }
}
