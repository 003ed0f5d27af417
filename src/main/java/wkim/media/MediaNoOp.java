/*
 * The run method does nothing and returns at once; the class holds no state.
 */
package wkim.media;

public final class MediaNoOp {
    public static void run() {
    }
}
