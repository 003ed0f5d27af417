/*
 * Casts an Object to SegmentFinder. null passes through, and mismatched types throw
 * ClassCastException.
 */
package wkim.text2;

import android.text.SegmentFinder;

/** Casts to {@link SegmentFinder}. */
public final class SegmentFinderCasts {

  public static SegmentFinder asSegmentFinder(Object finder) {
    return (SegmentFinder) finder;
  }
}
