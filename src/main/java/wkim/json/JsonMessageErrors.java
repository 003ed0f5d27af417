/*
 * Throws Klaxon's KlaxonException whose message is the text followed by presentFieldsArguments'
 * string form.
 */
package wkim.json;

import com.beust.klaxon.KlaxonException;

public final class JsonMessageErrors {

    public static void throwKlaxonError(final String message, final Object presentFieldsArguments) {
        throw new KlaxonException(message + presentFieldsArguments);
    }
}
