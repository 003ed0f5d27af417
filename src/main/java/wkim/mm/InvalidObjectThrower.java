package wkim.mm;

import java.io.InvalidObjectException;

/**
 * Simple helper for constructing InvalidObjectException with a message.
 */
public final class InvalidObjectThrower {

    /**
     * A period is always appended, so ("n=", 3) gives "n=3.". This is a checked exception and
     * callers must handle it.
     */
    public static void throwInvalidObject(String part1, int value) throws InvalidObjectException {
        throw new InvalidObjectException(new StringBuilder(part1).append(value).append('.').toString());
    }
}
