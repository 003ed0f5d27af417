/*
 * Always throws RuntimeException whose message appends first through fourth to prefix in order
 * with no separators. The given throwable is chained as its cause and may be null.
 */
package wkim.rethrow;

public final class RuntimeThrowsWide {

  public static void throwRuntimeExceptionWide(
      String prefix, Object first, Object second, Object third, Object fourth, Throwable cause) {
    throw new RuntimeException(
        new StringBuilder(prefix)
            .append(first)
            .append(second)
            .append(third)
            .append(fourth)
            .toString(),
        cause);
  }
}
