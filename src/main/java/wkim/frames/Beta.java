/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.frames;

public final class Beta {
}
