/*
 * Always throws a new zzer built from the given message and never returns normally.
 */
package wkim.errors2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzer;

public final class ErrorThrower {
    public static void fail(String message) throws zzer {
        throw new zzer(message);
    }
}
