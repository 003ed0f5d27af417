/*
 * Shows a three-button popup beside an anchor view and sends each button press to the caller's
 * listener. The constructor stores the three listeners. showAtAnchor inflates pop_favorite, routes
 * each button through a static handler, builds a focusable PopupWindow with a transparent
 * background, and places it at the anchor's screen position plus the given offsets. Each handler
 * runs its listener and then dismisses the popup, so the caller's action always happens before the
 * popup closes.
 */
package com.chat.favorite.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chat.favorite.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomPopupWindow {
    @Nullable
    private PopupWindow mPopupWindow;

    @NotNull
    private final Context context;

    @NotNull
    private final View.OnClickListener button1ClickListener;

    @NotNull
    private final View.OnClickListener button2ClickListener;

    @NotNull
    private final View.OnClickListener button3ClickListener;

    /**
     * Refers to the same Context as the context field; showAtAnchor reads the inflater and the
     * background drawable from this one.
     */
    @NotNull
    private final Context mContext;

    public CustomPopupWindow(@NotNull Context context, @NotNull View.OnClickListener button1ClickListener, @NotNull View.OnClickListener button2ClickListener, @NotNull View.OnClickListener button3ClickListener) {
        this.context = context;
        this.button1ClickListener = button1ClickListener;
        this.button2ClickListener = button2ClickListener;
        this.button3ClickListener = button3ClickListener;
        this.mContext = context;
    }

    public final void dismiss() {
        PopupWindow popupWindow = this.mPopupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("MissingInflatedId")
    public final void showAtAnchor(@NotNull View anchorView, int offsetX, int offsetY) {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT values given
        // to the PopupWindow, not from a container.
        View popupView = inflater.inflate(R.layout.pop_favorite, null);
        View button1 = popupView.findViewById(R.id.button1);
        View button2 = popupView.findViewById(R.id.button2);
        View button3 = popupView.findViewById(R.id.button3);

        // Each listener goes through a static handler so that the caller's action always runs
        // before the popup is dismissed.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomPopupWindow.handleButton1Click(CustomPopupWindow.this, view);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomPopupWindow.handleButton2Click(CustomPopupWindow.this, view);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomPopupWindow.handleButton3Click(CustomPopupWindow.this, view);
            }
        });

        // The last argument makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Each call replaces the stored window with a new one, so a later dismiss acts only on
        // this newest window.
        this.mPopupWindow = popupWindow;
        popupWindow.setTouchable(true);
        PopupWindow popupWindow2 = this.mPopupWindow;
        if (popupWindow2 != null) {
            popupWindow2.setFocusable(true);
        }
        PopupWindow popupWindow3 = this.mPopupWindow;
        if (popupWindow3 != null) {
            popupWindow3.setBackgroundDrawable(this.mContext.getDrawable(android.R.color.transparent));
        }

        // NO_GRAVITY makes showAtLocation treat x and y as absolute screen positions. Example: an
        // anchor at (100, 400) with offsets (20, -50) puts the popup's top-left at (120, 350).
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Only the left and top edges of this rectangle set the position; the anchor's width and
        // height do not move the popup.
        Rect anchorRect = new Rect(x, y, anchorView.getWidth() + x, y + anchorView.getHeight());
        PopupWindow popupWindow4 = this.mPopupWindow;
        if (popupWindow4 != null) {
            popupWindow4.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left + offsetX, anchorRect.top + offsetY);
        }
    }

    /**
     * Runs the caller's listener with the pressed view, then closes the popup. The other two
     * handlers follow the same order.
     */
    public static void handleButton1Click(CustomPopupWindow popup, View clickedView) {
        popup.button1ClickListener.onClick(clickedView);
        popup.dismiss();
    }

    public static void handleButton2Click(CustomPopupWindow popup, View clickedView) {
        popup.button2ClickListener.onClick(clickedView);
        popup.dismiss();
    }

    public static void handleButton3Click(CustomPopupWindow popup, View clickedView) {
        popup.button3ClickListener.onClick(clickedView);
        popup.dismiss();
    }
}
