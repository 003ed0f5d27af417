/*
 * Always throws RuntimeException whose message is prefix, value and extra appended with no
 * separators, with cause chained.
 */
package wkim.chained;

public final class RuntimeThrowsPair {

  public static void throwRuntimeException(
      String prefix, Object value, Object extra, Throwable cause) {
    throw new RuntimeException(
        new StringBuilder(prefix).append(value).append(extra).toString(), cause);
  }
}
