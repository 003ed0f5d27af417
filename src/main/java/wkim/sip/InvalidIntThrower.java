/*
 * Throws the SIP InvalidArgumentException, using the string followed by the int as its message.
 */
package wkim.sip;

import android.javax.sip.InvalidArgumentException;

public final class InvalidIntThrower {
    public static void throwInvalidInt(String str, int i) throws InvalidArgumentException {
        throw new InvalidArgumentException(new StringBuilder(str).append(i).toString());
    }
}
