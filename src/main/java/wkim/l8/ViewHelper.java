/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.l8;

public final class ViewHelper {
}
