/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.errors;

public final class Tagus {}
