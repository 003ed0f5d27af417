/*
 * Throws Klaxon's JsonParsingException formatted "Next token is not a X: token", naming the
 * expected class and actual token.
 */
package wkim.json;

import com.beust.klaxon.JsonParsingException;

public final class JsonTokenErrors {

    public static void throwUnexpectedToken(final Object expectedClass, final Object token) {
        throw new JsonParsingException("Next token is not a " + expectedClass + ": " + token);
    }
}
