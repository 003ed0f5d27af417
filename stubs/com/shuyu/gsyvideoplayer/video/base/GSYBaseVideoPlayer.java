// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: the player view's full-screen and
// orientation options (this stand-in plays in place: full screen is not entered).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {
    protected boolean mLockLand;
    protected boolean mNeedOrientationUtils = true;
    protected boolean mShowFullAnimation = true;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player that plays now: this one (no full-screen copy is made). */
    public GSYVideoView getCurrentPlayer() {
        return this;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isNeedOrientationUtils() {
        return mNeedOrientationUtils;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        mNeedOrientationUtils = needOrientationUtils;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }
}
