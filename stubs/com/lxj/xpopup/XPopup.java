// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: the builder that
// sets a popup's options and shows it.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    private XPopup() {}

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Opens an attached popup at this view. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /**
         * BasePopupView in this stub always shows in a Dialog and never reads isViewMode, while
         * XPopup, with it set, adds the popup to the activity's own views.
         */
        public Builder isViewMode(boolean viewMode) {
            popupInfo.isViewMode = viewMode;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /**
         * BasePopupView here never reads hasBlurBg and draws only the shadow, while XPopup blurs
         * what lies behind the popup when this is set.
         */
        public Builder hasBlurBg(boolean hasBlurBg) {
            popupInfo.hasBlurBg = hasBlurBg;
            return this;
        }

        public Builder offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            popupInfo.popupAnimation = popupAnimation;
            return this;
        }

        public Builder popupWidth(int width) {
            popupInfo.popupWidth = width;
            return this;
        }

        public Builder popupHeight(int height) {
            popupInfo.popupHeight = height;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            popupInfo.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.isDismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder popupPosition(PopupPosition popupPosition) {
            popupInfo.popupPosition = popupPosition;
            return this;
        }

        public Builder hasNavigationBar(boolean hasNavigationBar) {
            popupInfo.hasNavigationBar = hasNavigationBar;
            return this;
        }

        public Builder isLightStatusBar(boolean lightStatusBar) {
            popupInfo.isLightStatusBar = lightStatusBar;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public Builder isRequestFocus(boolean requestFocus) {
            popupInfo.isRequestFocus = requestFocus;
            return this;
        }

        /**
         * Never read here, and onKeyBoardStateChanged is never called, so the content stays put
         * when the soft keyboard opens, unlike XPopup, which moves it up.
         */
        public Builder moveUpToKeyboard(boolean moveUp) {
            popupInfo.moveUpToKeyboard = moveUp;
            return this;
        }

        public Builder enableDrag(boolean enableDrag) {
            popupInfo.enableDrag = enableDrag;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder isClickThrough(boolean clickThrough) {
            popupInfo.isClickThrough = clickThrough;
            return this;
        }

        public Builder animationDuration(int duration) {
            popupInfo.animationDuration = duration;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        /** Gives popupView these options; show() it then. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context).setTitle(title);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }
    }
}
