/*
 * Creates a new GraphemeClusterSegmentFinder over text, measured with paint, on each call and
 * returns it directly. It adds no checks or caching, so the caller owns the finder.
 */
package wkim.text2;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

/** Grapheme-cluster segment finder factories. */
public final class GraphemeClusterSegmentFinders {

  public static GraphemeClusterSegmentFinder createGraphemeClusterSegmentFinder(
      CharSequence text, TextPaint paint) {
    return new GraphemeClusterSegmentFinder(text, paint);
  }
}
