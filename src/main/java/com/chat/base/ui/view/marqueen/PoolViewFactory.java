/*
 * Declares what a view pool calls: makeView creates a view from an inflater and parent, setView
 * takes a view and returns a boolean, and setAnimator sets up an ObjectAnimator for a width and
 * height.
 */
package com.chat.base.ui.view.marqueen;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public interface PoolViewFactory {
    @NotNull
    View makeView(@NotNull LayoutInflater infalter, @NotNull ViewGroup parent);

    void setAnimator(@NotNull ObjectAnimator animator, int width, int height);

    boolean setView(@NotNull View view);
}
