/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.io;

public final class Ember {}
