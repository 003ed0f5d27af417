/*
 * Joins the elements' text with the delimiter between consecutive items; no elements give an empty
 * string.
 */
package wkim.text;

import wkim.co.NullChecks;

public final class TextJoiner {

    public static String join(CharSequence delimiter, Iterable elements) {
        if (delimiter == null) {
            NullChecks.failNull("delimiter");
            return null;
        }
        StringBuilder builder = new StringBuilder();
        java.util.Iterator iterator = elements.iterator();
        if (iterator.hasNext()) {
            while (true) {
                // Each element is cast to CharSequence, so other types throw ClassCastException,
                // while a null element appends "null".
                builder.append((CharSequence) iterator.next());
                if (!iterator.hasNext()) {
                    break;
                }
                // The delimiter is added only once another element is known to follow, so none
                // trails: a, b with "," gives "a,b".
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }
}
