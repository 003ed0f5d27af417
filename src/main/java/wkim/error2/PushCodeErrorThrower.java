/*
 * Throws the checked ic exception with prefix followed by the hc error's toString; a null error
 * raises NullPointerException instead.
 */
package wkim.error2;

import com.xiaomi.push.hc;
import com.xiaomi.push.ic;

public final class PushCodeErrorThrower {
  public static void throwPushCodeError(String prefix, hc error) throws ic {
    throw new ic(new StringBuilder(prefix).append(error.toString()).toString());
  }
}
