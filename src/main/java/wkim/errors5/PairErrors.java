package wkim.errors5;

/**
 * Raises an {@link IllegalArgumentException} from two joined parts.
 */
public final class PairErrors {

  /**
   * Always throws. For example, "a" and 1 give the message "a1".
   */
  public static void throwIllegalArgument(Object first, Object second) {
    // The leading "" makes this String concatenation, so both parts use toString.
    throw new IllegalArgumentException("" + first + second);
  }
}
