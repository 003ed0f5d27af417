/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.placeholders;

public final class Ruby {}
