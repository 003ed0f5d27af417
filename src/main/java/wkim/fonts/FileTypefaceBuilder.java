/*
 * Returns a new Typeface.Builder for the font stored in the given file.
 */
package wkim.fonts;

import android.graphics.Typeface;

import java.io.File;

public final class FileTypefaceBuilder {
    public static Typeface.Builder createFromFile(File file) {
        return new Typeface.Builder(file);
    }
}
