/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.m8;

public final class WindowHelper {
}
