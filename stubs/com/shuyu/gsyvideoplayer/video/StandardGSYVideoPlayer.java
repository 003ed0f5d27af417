// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: the standard player view: which
// controls each play state shows, the play/pause image of the start button, and the pause cover.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    private boolean pauseCoverShown;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    /** The seek bar's progress track and thumb. */
    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        if (mProgressBar == null) return;
        if (drawable != null) mProgressBar.setProgressDrawable(drawable);
        if (thumb != null) mProgressBar.setThumb(thumb);
    }

    @Override
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        prepareVideo();
        startDismissControlViewTimer();
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
        showPauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    /** Shows the play image, or the pause image while playing. */
    protected void updateStartImage() {
        // This stub only sets image level 1 and the activated flag while playing, and 0 otherwise,
        // where the library swaps the start image between play, pause and error drawables; the
        // app's drawable must react to the level or to activation.
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageLevel(mCurrentState == CURRENT_STATE_PLAYING ? 1 : 0);
            mStartButton.setActivated(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    /** While paused, the last frame stays on screen (the texture keeps it) and the cover is marked shown. */
    protected void showPauseCover() {
        // This stub only records a flag, where the library captures the current frame as a bitmap
        // and shows it as the pause cover.
        pauseCoverShown = mCurrentState == CURRENT_STATE_PAUSE;
    }

    protected void releasePauseCover() {
        pauseCoverShown = false;
    }
}
