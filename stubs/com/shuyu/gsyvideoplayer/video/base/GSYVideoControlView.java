// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: the player view's controls: the
// start button, the bottom bar (time, seek bar), the loading view, the thumbnail cover, and the
// tap/double-tap gestures; the controls hide 2.5 s after being shown while playing.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.Locale;

public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final long DISMISS_CONTROL_MS = 2500L;
    private static final long PROGRESS_MS = 300L;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected boolean mThumbPlay;
    /**
     * This stub never sets these three flags, so single taps always reach onClickUiToggle; the
     * library's swipe gestures for seeking, volume and brightness are absent here.
     */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    /**
     * Stored only through setHideKey and never read by this stub, while the library hides the
     * system navigation keys in full screen when it is set.
     */
    protected boolean mHideKey = true;
    protected boolean mTouchingProgressBar;
    protected GestureDetector gestureDetector;

    private final Runnable dismissControl = () -> {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                updateProgress();
                postDelayed(this, PROGRESS_MS);
            }
        }
    };

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findByName("start");
        mLoadingProgressBar = findByName("loading");
        mProgressBar = findByName("progress");
        mCurrentTimeTextView = findByName("current");
        mTotalTimeTextView = findByName("total");
        mTopContainer = findByName("layout_top");
        mBottomContainer = findByName("layout_bottom");
        mBottomProgressBar = findByName("bottom_progressbar");
        mThumbImageViewLayout = findByName("thumb");
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
            if (mThumbImageView != null) setThumbImageView(mThumbImageView);
        }
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) onClickUiToggle(e);
                return super.onSingleTapConfirmed(e);
            }
        });
        setOnTouchListener((v, event) -> {
            if (gestureDetector != null) gestureDetector.onTouchEvent(event);
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout && mThumbPlay && mCurrentState == CURRENT_STATE_NORMAL) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
            startPlayLogic();
        }
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) {
                    if (mCurrentState == CURRENT_STATE_ERROR) {
                        mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
                    }
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                onVideoResume(false);
                break;
            default:
                break;
        }
    }

    /** Double tap: play/pause. */
    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    /** Single tap: show or hide the controls. */
    protected void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE) {
            hideAllWidget();
        } else {
            showAllWidget();
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
    }

    protected void showAllWidget() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        startDismissControlViewTimer();
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
    }

    protected void startDismissControlViewTimer() {
        removeCallbacks(dismissControl);
        postDelayed(dismissControl, DISMISS_CONTROL_MS);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.removeAllViews();
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public boolean isThumbPlay() {
        return mThumbPlay;
    }

    public void setHideKey(boolean hideKey) {
        mHideKey = hideKey;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        removeCallbacks(progressTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                removeCallbacks(dismissControl);
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                post(progressTask);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                removeCallbacks(dismissControl);
                post(progressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                removeCallbacks(dismissControl);
                updateProgress();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    private void updateProgress() {
        long duration = getDuration();
        long position = mCurrentState == CURRENT_STATE_AUTO_COMPLETE ? duration : getCurrentPositionWhenPlaying();
        int percent = duration <= 0 ? 0 : (int) (position * 100 / duration);
        if (mProgressBar != null && !mTouchingProgressBar) mProgressBar.setProgress(percent);
        if (mBottomProgressBar != null) mBottomProgressBar.setProgress(percent);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(stringForTime(position));
        if (mTotalTimeTextView != null && duration > 0) mTotalTimeTextView.setText(stringForTime(duration));
    }

    protected static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        removeCallbacks(dismissControl);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
        if (mPlayerManager != null && getDuration() > 0) {
            mPlayerManager.seekTo(seekBar.getProgress() * getDuration() / 100);
        }
        startDismissControlViewTimer();
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dismissControl);
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
