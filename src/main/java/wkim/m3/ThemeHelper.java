/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.m3;

public final class ThemeHelper {
}
