/*
 * Throws an IOException whose message is the string followed by the int in decimal.
 */
package wkim.io;

import java.io.IOException;

public final class IoIntThrower {
    public static void throwIoWithInt(String str, int i) throws IOException {
        throw new IOException(new StringBuilder(str).append(i).toString());
    }
}
