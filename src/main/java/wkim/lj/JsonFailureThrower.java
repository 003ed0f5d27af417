package wkim.lj;

import com.google.gson.JsonSyntaxException;

/**
 * Helpers for throwing gson parse failures with consistent messages.
 */
public final class JsonFailureThrower {

    public static void throwParseFailure(Object jsonData, Object depth, Object path, Throwable cause) {
        // The three values are joined with no separators, and nulls print as "null".
        throw new JsonSyntaxException("Failed parsing '" + jsonData + depth + path, cause);
    }
}
