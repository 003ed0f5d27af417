/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.accessibility;

public final class Hedgehog {}
