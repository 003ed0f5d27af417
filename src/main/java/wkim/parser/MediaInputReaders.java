/*
 * Returns the total length that the given MediaParser.InputReader reports for its input.
 */
package wkim.parser;

import android.media.MediaParser;

public final class MediaInputReaders {

    public static long getInputReaderLength(MediaParser.InputReader reader) {
        return reader.getLength();
    }
}
