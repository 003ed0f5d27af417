/*
 * Throws a declared IOException whose message is first's text followed directly by second's.
 */
package wkim.errors;

import java.io.IOException;

public final class IoPairErrors {

    public static void throwIoException(final Object first, final Object second) throws IOException {
        throw new IOException( first + "" + second );
    }
}
