/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package wkim.errors4;

public final class ErrorPlaceholder {
}
