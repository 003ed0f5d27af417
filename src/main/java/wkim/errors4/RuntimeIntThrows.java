/*
 * Always throws RuntimeException whose message is prefix followed directly by the int value.
 */
package wkim.errors4;

public final class RuntimeIntThrows {

  public static void throwRuntimeException(String prefix, int value) {
    throw new RuntimeException(new StringBuilder(prefix).append(value).toString());
  }
}
