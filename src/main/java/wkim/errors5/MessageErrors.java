package wkim.errors5;

/**
 * Throws an {@link IllegalArgumentException} with a joined message.
 */
public final class MessageErrors {

  /**
   * A null prefix throws NullPointerException from StringBuilder before the intended exception.
   */
  public static void throwWithMessage(String prefix, Object first, Object second,
      Object third, Object fourth) {
    // The four parts are appended with no separators; null parts print "null".
    throw new IllegalArgumentException(new StringBuilder(prefix).append(first)
        .append(second).append(third).append(fourth).toString());
  }
}
