/*
 * Returns a new Typeface.Builder that reads its font data from the given file descriptor.
 */
package wkim.fonts;

import android.graphics.Typeface;

import java.io.FileDescriptor;

public final class DescriptorTypefaceBuilder {
    public static Typeface.Builder createFromDescriptor(FileDescriptor fileDescriptor) {
        return new Typeface.Builder(fileDescriptor);
    }
}
