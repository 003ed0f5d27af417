/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.husks;

public final class Alpha {
}
