/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.stubs;

public final class Beta {
}
