/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.decoding;

public final class Epsilon {
}
