/*
 * Throws KlaxonException reading "Expected a X but read Y" from the expected class and result.
 */
package wkim.json;

import com.beust.klaxon.KlaxonException;

public final class JsonReadErrors {

    public static void throwExpectedMismatch(final Object expectedClass, final Object result) {
        throw new KlaxonException("Expected a " + expectedClass + " but read " + result);
    }
}
