/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.fonts;

public final class Delta {
}
