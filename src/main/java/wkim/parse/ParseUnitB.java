/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.parse;

public final class ParseUnitB {}
