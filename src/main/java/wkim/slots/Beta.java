/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.slots;

public final class Beta {
}
