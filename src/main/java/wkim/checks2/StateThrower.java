/*
 * Always throws IllegalStateException whose message is prefix, entityInfo and viewInfo appended in
 * order, without separators.
 */
package wkim.checks2;

public final class StateThrower {
  public static void throwIllegalState2(String prefix, Object entityInfo, Object viewInfo) {
    throw new IllegalStateException(new StringBuilder(prefix)
        .append(entityInfo)
        .append(viewInfo)
        .toString());
  }
}
