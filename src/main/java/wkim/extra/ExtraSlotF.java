/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package wkim.extra;

public final class ExtraSlotF {
}
