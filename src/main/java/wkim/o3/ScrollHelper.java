/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.o3;

public final class ScrollHelper {
}
