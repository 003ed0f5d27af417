/*
 * Throws IllegalStateException when the number of matching services found is wrong.
 */
package wkim.b5;

public final class ServiceCountFailures {
  public static void fail(Object mimeType, int servicesFound) {
    // For example, "x" and 2 give "Expected 1 service that handles x, found 2".
    throw new IllegalStateException(
        "Expected 1 service that handles " + mimeType + ", found " + servicesFound);
  }
}
