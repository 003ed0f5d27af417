/*
 * Throws the SIP InvalidArgumentException, using the string followed by the long as its message.
 */
package wkim.sip;

import android.javax.sip.InvalidArgumentException;

public final class InvalidLongThrower {
    public static void throwInvalidLong(String str, long j) throws InvalidArgumentException {
        throw new InvalidArgumentException(new StringBuilder(str).append(j).toString());
    }
}
