/*
 * Throws a bare EOFException, which is checked and so declared in the signature.
 */
package wkim.errors;

import java.io.EOFException;

public final class EndOfInputErrors {

    public static void throwEndOfInput() throws EOFException {
        throw new EOFException();
    }
}
