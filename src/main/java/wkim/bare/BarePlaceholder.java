/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package wkim.bare;

public final class BarePlaceholder {
}
