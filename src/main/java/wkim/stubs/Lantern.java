/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.stubs;

public final class Lantern {}
