/*
 * Throws AssertionError whose message is "Thread " followed by three values without separators.
 */
package wkim.co;

public final class ThreadAssertions {
  public static void fail(Object thread, Object newpoolSize,
      Object oldPoolSize) {
    throw new AssertionError("Thread " + thread + newpoolSize + oldPoolSize);
  }
}
