/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.reserved;

public final class Beech {}
