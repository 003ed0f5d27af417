/*
 * Throws the SIP InvalidArgumentException, using the given string unchanged as its message.
 */
package wkim.sip;

import android.javax.sip.InvalidArgumentException;

public final class InvalidThrower {
    public static void throwInvalid(String str) throws InvalidArgumentException {
        throw new InvalidArgumentException(str);
    }
}
