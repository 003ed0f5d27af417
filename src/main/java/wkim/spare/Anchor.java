/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.spare;

public final class Anchor {}
