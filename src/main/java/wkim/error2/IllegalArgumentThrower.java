/*
 * Throws IllegalArgumentException joining prefix, functionId and context, e.g. "id ", 7 and "x"
 * give "id 7x".
 */
package wkim.error2;

public final class IllegalArgumentThrower {
  public static void throwIllegalArgument2(String prefix, int functionId, Object context) {
    throw new IllegalArgumentException(new StringBuilder(prefix).append(functionId).append(context).toString());
  }
}
