/*
 * Throws the checked ic exception with prefix followed by the hb error's toString; a null error
 * raises NullPointerException instead.
 */
package wkim.error2;

import com.xiaomi.push.hb;
import com.xiaomi.push.ic;

public final class PushBlobErrorThrower {
  public static void throwPushBlobError(String prefix, hb error) throws ic {
    throw new ic(new StringBuilder(prefix).append(error.toString()).toString());
  }
}
