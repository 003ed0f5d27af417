/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.mi;

public final class InputHelper {
}
