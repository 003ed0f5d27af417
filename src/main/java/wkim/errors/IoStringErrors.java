/*
 * Throws IOException whose message is the text followed by value, without declaring the checked
 * exception.
 */
package wkim.errors;

import java.io.IOException;

public final class IoStringErrors {

    public static void throwIoException(final String message, final Object value) {
        try {
            throw new IOException(message + value);
        } catch (Throwable e) {
            // sneakyThrow's erased cast rethrows the same IOException unchecked; writing throw
            // here tells the compiler the method ends.
            throw sneakyThrow( e );
        }
    }

    // Rethrows the checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
