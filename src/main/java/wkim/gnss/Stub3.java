/*
 * Declares a final class that has no declared fields or methods.
 */
package wkim.gnss;

public final class Stub3 {}
