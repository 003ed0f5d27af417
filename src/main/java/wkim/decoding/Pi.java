/*
 * Declares a public final class with no fields or methods of its own.
 */
package wkim.decoding;

public final class Pi {
}
