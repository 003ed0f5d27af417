/*
 * Throws a SipException that carries the given string as its message.
 */
package wkim.common;

import android.javax.sip.SipException;

public final class SipThrower {
    public static void throwSip(String str) throws SipException {
        throw new SipException(str);
    }
}
