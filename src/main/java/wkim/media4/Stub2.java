/*
 * Declares a final class that has no declared fields or methods.
 */
package wkim.media4;

public final class Stub2 {}
