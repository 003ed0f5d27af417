/*
 * Throws a checked, declared IOException whose message joins the text and three objects in order.
 */
package wkim.errors;

import java.io.IOException;

public final class IoMessageErrors {

    public static void throwIoException(final String message, final Object first, final Object second, final Object third) throws IOException {
        throw new IOException(message + first + second + third);
    }
}
