/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package wkim.io3;

public final class StreamUtils {
}
