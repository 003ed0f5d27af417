/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package wkim.placeholder;

public final class PlaceholderSlotB {
}
