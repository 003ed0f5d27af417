/*
 * Always throws Fragment.InstantiationException with prefix and fragmentClass appended to a fixed
 * message, keeping cause attached as the exception's cause.
 */
package wkim.guard;

import androidx.fragment.app.Fragment;

public final class FragmentInstantiationErrors {
    public static void failInstantiate(Object prefix, Object fragmentClass, Exception cause) {
        throw new Fragment.InstantiationException("Unable to instantiate fragment " + prefix + fragmentClass, cause);
    }
}
