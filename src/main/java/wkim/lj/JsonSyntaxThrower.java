package wkim.lj;

import com.google.gson.JsonSyntaxException;

/**
 * Small helper to build JSON syntax-related errors and throw a JsonSyntaxException.
 */
public final class JsonSyntaxThrower {

    /**
     * A null prefix makes StringBuilder throw NullPointerException first. ("x", 2, "y", "z") gives
     * "x2yz".
     */
    public static void throwSyntaxError(String prefix, int expected, Object actual, Object context) {
        throw new JsonSyntaxException(
                new StringBuilder(prefix).append(expected).append(actual).append(context).toString()
        );
    }
}
