/*
 * Throws FileNotFoundException with the file appended to the message, without declaring the
 * checked exception to callers.
 */
package wkim.errors;

import java.io.FileNotFoundException;

public final class FileErrors {

    public static void throwFileNotFound(final String message, final Object file) {
        try {
            throw new FileNotFoundException(message + file);
        } catch (Throwable e) {
            // The caught exception goes through sneakyThrow, whose erased generic cast lets it
            // escape unchecked; the throw keyword only satisfies the compiler.
            throw sneakyThrow( e );
        }
    }

    // Rethrows the checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
