/*
 * Throws the checked ic exception with prefix followed by the ek error's toString; a null error
 * raises NullPointerException.
 */
package wkim.error2;

import com.xiaomi.push.ek;
import com.xiaomi.push.ic;

public final class PushErrorThrower {
  public static void throwPushError(String prefix, ek error) throws ic {
    throw new ic(new StringBuilder(prefix).append(error.toString()).toString());
  }
}
