/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.vacant;

public final class Quartz {}
