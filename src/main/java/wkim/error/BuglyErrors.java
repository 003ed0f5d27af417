/*
 * Always throws a new h carrying the given message unchanged.
 */
package wkim.error;

import com.tencent.bugly.proguard.h;

public final class BuglyErrors {
    public static void failWithMessage(String message) {
        throw new h(message);
    }
}
