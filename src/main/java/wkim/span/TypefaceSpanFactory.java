/*
 * Creates a TypefaceSpan that applies the given Typeface object rather than a font family name
 * string.
 */
package wkim.span;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanFactory {
  public static TypefaceSpan newTypefaceSpan(Typeface family) {
    return new TypefaceSpan(family);
  }
}
