/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package wkim.audio2;

public final class AudioPlaceholder3 {
}
