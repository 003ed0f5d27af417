/*
 * Throws IllegalArgumentException from two values and an int.
 */
package wkim.cj;

public final class ArgumentFailures {
  public static void fail(Object classWithZeroAccess,
      Object name, int accessFlags) {
    throw new IllegalArgumentException(
        "" + classWithZeroAccess + name + accessFlags);
  }
}
