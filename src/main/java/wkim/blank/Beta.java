/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.blank;

public final class Beta {
}
