/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package wkim.spare;

public final class SpareSlotA {
}
