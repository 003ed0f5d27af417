/*
 * Always throws NoSuchElementException with prefix, receiver and suffix joined without separators.
 * A null receiver or suffix prints as "null".
 */
package wkim.arguments;

import java.util.NoSuchElementException;

public final class NoSuchElementErrors {
    public static void failNoSuchElement(String prefix, Object receiver, Object suffix) {
        // A null prefix makes this constructor throw NullPointerException instead.
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(receiver);
        sb.append(suffix);
        throw new NoSuchElementException(sb.toString());
    }
}
