/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.shells;

public final class Alpha {
}
