/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package wkim.accessibility2;

public final class AccessibilitySlotR0 {
}
