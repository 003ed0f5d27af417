/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.leftover;

public final class Robin {}
