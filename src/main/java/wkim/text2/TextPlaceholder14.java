/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package wkim.text2;

public final class TextPlaceholder14 {
}
