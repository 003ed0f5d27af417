/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.empty;

public final class Beta {
}
