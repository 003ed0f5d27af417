package com.chat.base.ext;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public final class FragmentExtensionsKt {

    /**
     * True only while the fragment is attached, not being removed, and its activity is neither
     * finishing nor destroyed.
     */
    public static final boolean isContextValid(@NotNull Fragment fragment) {
        if (!fragment.isDetached() && !fragment.isRemoving() && fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            boolean isFinishing;
            if (activity != null) {
                isFinishing = activity.isFinishing();
            } else {
                // A null activity counts as finishing and destroyed, so the result is false.
                isFinishing = true;
            }

            activity = fragment.getActivity();
            boolean isDestroyed;
            if (activity != null) {
                isDestroyed = activity.isDestroyed();
            } else {
                isDestroyed = true;
            }

            if (!isFinishing && !isDestroyed) {
                return true;
            }
        }

        return false;
    }

}
