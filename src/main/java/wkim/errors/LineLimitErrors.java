/*
 * Throws a declared EOFException saying no newline was found, reporting the limit and content,
 * then an ellipsis.
 */
package wkim.errors;

import java.io.EOFException;

public final class LineLimitErrors {

    public static void throwLineNotFound(final long limit, final Object content) throws EOFException {
        throw new EOFException("\\n not found: "
                + "limit=" + limit + " content=" + content + "…");
    }
}
