/*
 * Releases a resource with the cleanup call chosen by its runtime type: close for AutoCloseable,
 * ExecutorShutdown.awaitShutdown for executors, recycle for TypedArray, and release for
 * MediaMetadataRetriever or MediaDrm. Types are tested in order, so an object matching several
 * takes the first branch. Other types go to ResourceFailures, which throws.
 */
package wkim.release;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

import wkim.common.ExecutorShutdown;

public final class ResourceReleaser {

    public static void release(Object resource) {
        try {
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof ExecutorService) {
                ExecutorShutdown.awaitShutdown((ExecutorService) resource);
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else if (resource instanceof MediaDrm) {
                ((MediaDrm) resource).release();
            } else {
                // A null resource matches no instanceof test, so it also ends up here.
                ResourceFailures.rejectUnsupported(resource);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unwrapped; the RuntimeException return
            // type only lets this line be written as a throw.
            throw ResourceReleaser.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so this cast is not checked at run time and cannot fail.
        throw (T) thrown;
    }
}
