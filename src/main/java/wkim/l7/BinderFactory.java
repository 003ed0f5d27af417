package wkim.l7;

import android.os.Binder;

/**
 * Helps create a Binder instance.
 */
public final class BinderFactory {

    /**
     * Each call builds a new Binder and passes token to its constructor.
     */
    public static Binder createBinder(String token) {
        return new Binder(token);
    }
}
