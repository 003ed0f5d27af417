/*
 * Throws ic built with the number 3 and a message such as "field " and 5 giving "field 5 out of
 * range!".
 */
package wkim.error2;

import com.xiaomi.push.ic;

public final class RangeErrorThrower {
  public static void throwOutOfRange(String prefix, int index) throws ic {
    throw new ic(3, new StringBuilder(prefix).append(index).append(" out of range!").toString());
  }
}
