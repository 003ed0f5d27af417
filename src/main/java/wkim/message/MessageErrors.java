/*
 * Always throws IllegalArgumentException with value.toString() as its message. A null value throws
 * NullPointerException instead.
 */
package wkim.message;

public final class MessageErrors {
    public static void failWithString(Object value) {
        throw new IllegalArgumentException(value.toString());
    }
}
