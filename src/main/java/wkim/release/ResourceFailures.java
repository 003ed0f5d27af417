/*
 * Throws an IllegalArgumentException with no message or cause whenever it is called.
 */
package wkim.release;

public final class ResourceFailures {

    public static void rejectUnsupported(Object resource) {
        throw new IllegalArgumentException();
    }
}
