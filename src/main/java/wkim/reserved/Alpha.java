/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.reserved;

public final class Alpha {
}
