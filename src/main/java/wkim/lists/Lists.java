/*
 * Builds a list from two values by passing them to UnmodifiableListFactory.unmodifiableListOf as a
 * two-element array, keeping argument order.
 */
package wkim.lists;

import java.util.List;

import wkim.collections.UnmodifiableListFactory;

/**
 * Constructs a two-element list.
 */
public final class Lists {

  public static List makeList(Object first, Object second) {
    return UnmodifiableListFactory.unmodifiableListOf(new Object[] {first, second});
  }
}
