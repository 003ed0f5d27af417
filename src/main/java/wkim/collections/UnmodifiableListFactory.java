/*
 * Copies the array into a new ArrayList and returns a read-only view of that copy, so later array
 * edits do not show; any null element aborts with NullPointerException.
 */
package wkim.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableListFactory {
  public static List unmodifiableListOf(Object[] elements) {
    ArrayList list = new ArrayList(elements.length);
    for (Object element : elements) {
      list.add(Objects.requireNonNull(element));
    }
    return Collections.unmodifiableList(list);
  }
}
