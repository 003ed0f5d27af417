package wkim.co;

/**
 * Holds one helper that always throws NullPointerException with the given text.
 */
public final class NullChecks {
  public static void failNull(String attihudeAndLevelMustBeNonNull) {
    throw new NullPointerException(attihudeAndLevelMustBeNonNull);
  }
}
