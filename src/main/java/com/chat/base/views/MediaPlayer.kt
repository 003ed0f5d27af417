/*
 * Extends the GSY standard video player with a thumbnail cover, cycling playback speed, gestures
 * and drag compensation for its controls. The thumbnail cover stays fully shown while
 * keepCoverUntilFirstFrame is true. That flag is set again on prepare, complete, error and normal
 * states, and is cleared only when the cover's fade-out finishes after playing starts. Pending
 * hide work is always cancelled through cancelHideCover before the flag is set again or the view
 * is released. The speed button and gesture detector are bound in posted tasks, so they run after
 * the layout from getLayoutId has been inflated.
 */
package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chat.base.R
import com.chat.base.util.TimeUtil
import com.chat.base.util.WKLoggerUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

class MediaPlayer : StandardGSYVideoPlayer {

    /**
     * Holds the delayed fade task so cancelHideCover can remove it before it runs.
     */
    private var hideCoverRunnable: Runnable? = null


    private var iLongClick: ILongClick? = null
    /**
     * Always one of speedLevels, because both toggleSpeed and resetSpeed pick their value from
     * that list or the default.
     */
    private var speed = DEFAULT_SPEED
    private val speedLevels = listOf(1.0f, 1.5f, 2.0f) // 支持三种倍速：1.0x, 1.5x, 2.0x
    /**
     * While true, the buffering, preparing and playing UI states force the thumbnail cover fully
     * visible.
     */
    private var keepCoverUntilFirstFrame = true


    // 添加播放状态日志
    private fun logState(action: String, extra: String? = null) {
        val logMessage = buildString {
            append(action)
            extra?.takeIf { it.isNotEmpty() }?.let {
                append(" - ").append(it)
            }
        }
        WKLoggerUtils.getInstance().tag(TAG).i(logMessage)

    }


    /**
     * Cycles through speedLevels by index. For example, 1.5 is at index 1 and moves to 2.0, while
     * 2.0 at index 2 gives 3 % 3 = 0 and wraps to 1.0. If speed were not in the list, indexOf
     * returns -1, which becomes index 0.
     */
    private fun toggleSpeed(speedButton: TextView) = with(speedButton) {
        // 获取当前速度索引
        var currentIndex = speedLevels.indexOf(speed)
        // 计算下一个速度索引（循环切换）
        currentIndex = (currentIndex + 1) % speedLevels.size
        
        // 更新速度值
        speed = speedLevels[currentIndex]
        val speedText = "$speed" + "x"
        text = speedText
        setSpeedPlaying(speed, true)
        
        WKLoggerUtils.getInstance().tag(TAG).i("播放速度切换为: ${speed}x")
    }


    /**
     * A single tap is ignored while a seek, volume or brightness drag is in progress, so that the
     * drag does not toggle the controls.
     */
    private fun isGestureInteracting(): Boolean = with(this) { mChangePosition || mChangeVolume || mBrightness }


    override fun getLayoutId() = R.layout.video_player_layout
    constructor(context: Context?, fullFlag: Boolean) : super(context, fullFlag)
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Both helpers only post their work, so it runs after super.init has inflated the views they
     * look up.
     */
    override fun init(context: Context?) {
        initSpeedControl()
        initGestureDetector()
        super.init(context)
    }


    override fun prepareVideo() {
        // The cover is reset before each prepare, so the previous video's last frame is not shown
        // before the new first frame.
        keepCoverUntilFirstFrame = true
        cancelHideCover()
        keepThumbCoverVisible()
        super.prepareVideo()
        logState("准备视频", mOriginUrl)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WKLoggerUtils.getInstance().tag(TAG).i("MediaPlayer onDetachedFromWindow")
        // A pending fade task is removed before release, so it cannot run on a detached view.
        cancelHideCover()
        release()
        releasePauseCover()
        setVideoAllCallBack(null)
        iLongClick = null
    }

    interface ILongClick {
        fun onLongClick()
    }


    fun setLongClickListener(iLongClick: ILongClick?): Unit {
        this.iLongClick = iLongClick
    }


    override fun updateStartImage() {
        // The icon is only swapped when the start button is an ImageView. Playing shows pause, and
        // every other state shows play.
        val imageView = mStartButton as? ImageView ?: return
        imageView.setImageResource(getStartButtonResId())

    }

    private fun getStartButtonResId(): Int = when (mCurrentState) {
        GSYVideoView.CURRENT_STATE_PLAYING -> com.shuyu.gsyvideoplayer.R.drawable.video_click_pause_selector
        GSYVideoView.CURRENT_STATE_ERROR -> com.shuyu.gsyvideoplayer.R.drawable.video_click_play_selector
        else -> com.shuyu.gsyvideoplayer.R.drawable.video_click_play_selector
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        // After the cover has faded once, later buffering does not bring it back.
        if (!keepCoverUntilFirstFrame) return
        keepThumbCoverVisible()
    }


    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        logState("暂停显示", mOriginUrl)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        keepThumbCoverVisible()
        logState("准备中", mOriginUrl)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        // The cover is only faded out on the first transition to playing for this video. Fading it
        // after a short delay gives the surface time to render a frame.
        if (keepCoverUntilFirstFrame) {
            keepThumbCoverVisible()
            hideThumbCoverAfterFirstFrame()
        }

        // 确保总时长显示正确
        updateTotalTimeText()

        // duration is in milliseconds and is divided by 1000 before formatting, so 125000 ms is
        // formatted from 125 seconds.
        val info = "时长: ${duration}ms, 格式化: ${TimeUtil.INSTANCE.formatMinuteSecond(duration / 1000)}"
        logState("播放中", info)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        // Completion, error and normal states set the flag again, so the next playback shows the
        // cover until its first frame.
        keepCoverUntilFirstFrame = true
        cancelHideCover()
        logState("播放完成", mOriginUrl)
    }

    override fun changeUiToError() {
        super.changeUiToError()
        keepCoverUntilFirstFrame = true
        cancelHideCover()
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        keepCoverUntilFirstFrame = true
        cancelHideCover()
        // 强制确保底部控制栏完全可见
        setViewShowState(mBottomContainer, View.VISIBLE)
    }
    
    /**
     * 更新总时长显示文本
     */
    private fun updateTotalTimeText() {
        mTotalTimeTextView?.text = TimeUtil.INSTANCE.formatMinuteSecond(duration / 1000)
    }

    override fun showPauseCover() {
        super.showPauseCover()
        logState("显示暂停封面", mOriginUrl)
    }

    private fun keepThumbCoverVisible() {
        // Clearing any running animation and restoring alpha is needed because a fade in progress
        // would otherwise leave the cover partly transparent.
        val cover = mThumbImageViewLayout ?: return
        cover.clearAnimation()
        cover.alpha = 1f
        cover.visibility = View.VISIBLE
    }

    private fun hideThumbCoverAfterFirstFrame() {
        cancelHideCover()
        hideCoverRunnable = Runnable {
            fadeOutThumbCover()
        }
        // The fade starts 120 ms after the playing state, and the fade itself takes 120 ms.
        postDelayed(hideCoverRunnable, 120L)
    }

    private fun fadeOutThumbCover() {
        // If playback left the playing state during the delay, nothing happens, and the cover and
        // flag stay as they are.
        if (mCurrentState != GSYVideoView.CURRENT_STATE_PLAYING) return
        mThumbImageViewLayout?.animate()
            ?.alpha(0f)
            ?.setDuration(120)
            ?.withEndAction {
                mThumbImageViewLayout?.visibility = View.INVISIBLE
                // Alpha is set back to 1 after hiding, so a later keepThumbCoverVisible shows the
                // cover opaque.
                mThumbImageViewLayout?.alpha = 1f
                keepCoverUntilFirstFrame = false
            }
            ?.start()
    }

    private fun cancelHideCover() {
        hideCoverRunnable?.let { removeCallbacks(it) }
        hideCoverRunnable = null
        mThumbImageViewLayout?.animate()?.cancel()
    }

    fun setPreviewDisplaySize(width: Int, height: Int) {
        // Non-positive sizes are ignored. The work is posted so that it runs after the views have
        // layout params.
        if (width <= 0 || height <= 0) return
        post {
            applyCenteredSize(findViewById(R.id.surface_container), width, height)
            applyCenteredSize(mThumbImageViewLayout, width, height)
        }
    }

    private fun applyCenteredSize(view: View?, width: Int, height: Int) {
        // Only views with ConstraintLayout params are resized. Tying all four edges to the parent
        // with 0.5 bias centers the view at the given size.
        val layoutParams = view?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.horizontalBias = 0.5f
        layoutParams.verticalBias = 0.5f
        view.layoutParams = layoutParams
    }

    fun resetSpeed() {
        speed = DEFAULT_SPEED
        // Updates the label and the player to 1.0x together, so toggleSpeed then continues from
        // index 0.
        findViewById<TextView>(R.id.speed)?.text = "$speed" + "x"
        setSpeedPlaying(speed, true)
    }

    fun getCurrentSpeed(): Float = speed

    fun syncControlsForParentDrag(translationY: Int, scale: Float) {
        // A non-positive scale is treated as 1. A scale within 0.001 of 1 combined with zero
        // translation counts as no drag, and the transforms are cleared.
        val safeScale = if (scale > 0f) scale else 1f
        if (translationY == 0 && kotlin.math.abs(safeScale - 1f) < 0.001f) {
            resetDragCompensation(mBottomContainer)
            resetDragCompensation(mBottomProgressBar)
            resetDragCompensation(mLoadingProgressBar)
            return
        }
        compensateDragTransform(mBottomContainer, translationY, safeScale)
        compensateDragTransform(mBottomProgressBar, translationY, safeScale)
        compensateDragTransform(mLoadingProgressBar, translationY, safeScale)
    }

    /**
     * Applies the inverse of a scale about the player's center and a vertical shift, so the
     * controls keep their unscaled size and position. For example, with width 1000, left 0 and
     * scale 0.5, translationX is -500/0.5 + 500 = -500. Scaling that point by 0.5 about x 500 maps
     * it back to 0.
     */
    private fun compensateDragTransform(view: View?, translationY: Int, scale: Float) {
        if (view == null) return
        // The player's own size is needed for the pivot, so nothing is done before it has been
        // laid out.
        if (width <= 0 || height <= 0) return

        val pivotX = width / 2f
        val pivotY = height / 2f
        val left = view.left.toFloat()
        val top = view.top.toFloat()

        view.pivotX = 0f
        view.pivotY = 0f
        view.scaleX = 1f / scale
        view.scaleY = 1f / scale
        view.translationX = (left - pivotX) / scale + pivotX - left
        view.translationY = (top - translationY - pivotY) / scale + pivotY - top
    }

    private fun resetDragCompensation(view: View?) {
        if (view == null) return
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.translationY = 0f
    }

    private fun initGestureDetector() {
        post {
            // This replaces the detector field with one using this listener. It is posted so that
            // it runs after init.
            gestureDetector = GestureDetector(
                context.applicationContext,
                createGestureListener()
            )
        }
    }


    private fun initSpeedControl() {
        post { bindSpeedButton() }
    }

    private fun bindSpeedButton() {
        val speedButton = findViewById<TextView?>(R.id.speed) ?: return
        speedButton.setOnClickListener { toggleSpeed(speedButton) }
    }

    private fun createGestureListener() = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(event: MotionEvent): Boolean {
            touchDoubleUp(event)
            // touchDoubleUp handles the double tap first, then the default result is returned.
            return super.onDoubleTap(event)
        }

        override fun onLongPress(event: MotionEvent) {
            super.onLongPress(event)
            iLongClick?.onLongClick()
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            if (!isGestureInteracting()) {
                onClickUiToggle(event)
            }
            return super.onSingleTapConfirmed(event)
        }
    }

    companion object {
        const val TAG = "MediaPlayer"
        private const val DEFAULT_SPEED = 1.0f
        private const val SPEED_1_5X = 1.5f
        private const val SPEED_2X = 2.0f
    }
}
