/*
 * Always throws IllegalStateException saying the fragment is already attached to a
 * FragmentManager.
 */
package wkim.guard;

import androidx.fragment.app.Fragment;

public final class FragmentAttachErrors {
    public static void failAlreadyAttached(String prefix, Fragment fragment) {
        // A null fragment throws NullPointerException from toString before the intended exception
        // is created.
        throw new IllegalStateException(prefix + fragment.toString() + " is already attached to a FragmentManager.");
    }
}
