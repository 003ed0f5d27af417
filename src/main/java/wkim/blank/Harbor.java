/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.blank;

public final class Harbor {}
