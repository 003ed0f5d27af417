/*
 * Declares a final class that has no declared fields or methods.
 */
package wkim.errors5;

public final class Stub1 {}
