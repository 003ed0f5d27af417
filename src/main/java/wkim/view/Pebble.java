/*
 * Declares an empty final class with no fields or methods.
 */
package wkim.view;

public final class Pebble {}
