/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package wkim.shortcuts;

public final class ShortcutSlotG1 {
}
