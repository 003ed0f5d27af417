/*
 * Declares a final class that has no declared fields or methods.
 */
package wkim.view2;

public final class Stub61 {}
