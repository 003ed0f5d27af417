/*
 * Throws a zip4j ZipException carrying the given message; it never returns normally.
 */
package wkim.archive;

import net.lingala.zip4j.exception.ZipException;

public final class ZipErrors {

    public static void throwZipError(String msg) throws ZipException {
        throw new ZipException(msg);
    }
}
