/*
 * Wraps one element in an unmodifiable single-element list through UnmodifiableListFactory, which
 * rejects a null element.
 */
package wkim.collections;

import java.util.List;

public final class ListFactory {
  public static List listOf(Object element) {
    return UnmodifiableListFactory.unmodifiableListOf(new Object[]{element});
  }
}
