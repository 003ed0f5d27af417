/*
 * Throws an IOException carrying the message without any throws clause; throwIo only delegates to
 * throwIoException, so both behave identically.
 */
package wkim.errors;

import java.io.IOException;

public final class IoErrors {

    public static void throwIoException(final String message) {
        try {
            throw new IOException(message);
        } catch (Throwable e) {
          // The cast to T in sneakyThrow is erased at runtime, so the original IOException
          // propagates unchanged; the RuntimeException return type only lets this line use throw.
          throw sneakyThrow( e );
        }
    }

    // Rethrows the checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void throwIo(final String message) {
        throwIoException(message);
    }
}
