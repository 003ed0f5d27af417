/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package wkim.empty;

public final class EmptyPlaceholder {
}
