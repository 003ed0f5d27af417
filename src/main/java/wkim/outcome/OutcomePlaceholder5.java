/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package wkim.outcome;

public final class OutcomePlaceholder5 {
}
