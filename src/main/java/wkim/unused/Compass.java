/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.unused;

public final class Compass {}
