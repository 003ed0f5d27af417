/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package wkim.misc;

public final class PlaceholderSlotZ5A {
}
