/*
 * Declares a public final class with no fields or methods of its own.
 */
package wkim.bare;

public final class Alpha {
}
