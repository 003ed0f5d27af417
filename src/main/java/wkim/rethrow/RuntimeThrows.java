/*
 * Always throws RuntimeException whose message is prefix followed by value, with cause chained.
 */
package wkim.rethrow;

public final class RuntimeThrows {

  public static void throwRuntimeException(String prefix, Object value, Throwable cause) {
    throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
  }
}
