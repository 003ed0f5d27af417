/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.input;

public final class InputUnitA {}
