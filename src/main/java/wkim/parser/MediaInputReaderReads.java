/*
 * Reads up to length bytes into buffer at offset, returning the reader's count and letting
 * IOException propagate.
 */
package wkim.parser;

import android.media.MediaParser;

public final class MediaInputReaderReads {

    public static int readFromInputReader(MediaParser.InputReader reader, byte[] buffer, int offset, int length) throws java.io.IOException {
        return reader.read(buffer, offset, length);
    }
}
