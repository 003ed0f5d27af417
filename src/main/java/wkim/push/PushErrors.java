/*
 * Formats prefix with arguments through String.format, then always throws m.a. A bad format string
 * throws a format exception first.
 */
package wkim.push;

import com.xiaomi.mipush.sdk.m;

public final class PushErrors {
    public static void failWithFormat(String prefix, Object[] arguments) {
        String s = String.format(prefix, arguments);
        throw new m.a(s);
    }
}
