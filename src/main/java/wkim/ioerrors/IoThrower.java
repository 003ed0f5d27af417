/*
 * Throws an IOException whose message appends the string forms of both objects to the given
 * prefix.
 */
package wkim.ioerrors;

import java.io.IOException;

public final class IoThrower {
    public static void throwIoException(String str, Object obj, Object obj2) throws IOException {
        throw new IOException(new StringBuilder(str).append(obj).append(obj2).toString());
    }
}
