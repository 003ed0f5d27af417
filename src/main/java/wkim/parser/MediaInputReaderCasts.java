/*
 * Casts an object to MediaParser.InputReader, throwing ClassCastException on a mismatch.
 */
package wkim.parser;

import android.media.MediaParser;

public final class MediaInputReaderCasts {

    public static MediaParser.InputReader asInputReader(Object reader) {
        return (MediaParser.InputReader) reader;
    }
}
