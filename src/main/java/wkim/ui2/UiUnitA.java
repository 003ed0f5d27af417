/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.ui2;

public final class UiUnitA {}
