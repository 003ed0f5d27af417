/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package wkim.reserved;

public final class ReservedSlotB {
}
