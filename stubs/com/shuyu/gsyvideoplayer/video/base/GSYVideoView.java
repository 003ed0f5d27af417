// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: the player view's engine side:
// a TextureView in the layout's surface_container shows the picture of the engine PlayerFactory
// names; the view keeps the play state (normal, preparing, playing, buffering, pause, complete,
// error) and reports it to the VideoAllCallBack.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout implements IPlayerManager.Listener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected float mSpeed = 1f;
    protected long mCurrentPosition;
    protected boolean mIfCurrentIsFullscreen;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;
    protected Context mContext;
    protected ViewGroup mTextureViewContainer;
    /**
     * Each view creates and owns its engine here, through PlayerFactory in prepareVideo, where the
     * library's views drive the engine held by the shared GSYVideoManager.
     */
    protected IPlayerManager mPlayerManager;
    private TextureView textureView;
    private Surface surface;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract void startPlayLogic();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTextureViewContainer = findByName("surface_container");
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    /** Finds a view of the inflated layout by its id name (the layout is the app's). */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (V) findViewById(id);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (mCurrentState != CURRENT_STATE_NORMAL) releaseEngine();
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setMapHeadData(Map<String, String> headData) {
        mMapHeadData = headData == null ? new HashMap<>() : new HashMap<>(headData);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public long getDuration() {
        return mPlayerManager == null ? 0 : mPlayerManager.getDuration();
    }

    public long getCurrentPositionWhenPlaying() {
        return mPlayerManager == null ? 0 : mPlayerManager.getCurrentPosition();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPlayerManager != null) mPlayerManager.setSpeed(speed);
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // This stub ignores the soundTouch argument, where the library passes it on to the engine.
        setSpeed(speed);
    }

    /** Creates the engine and starts preparing the URL set up. */
    protected void prepareVideo() {
        releaseEngine();
        GSYVideoManager.instance().register(this);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        addTextureView();
        ICacheManager cacheManager = CacheFactory.getCacheManager();
        mPlayerManager = PlayerFactory.getPlayManager();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            mPlayerManager.initVideoPlayer(getContext(), mUrl, mMapHeadData, mCache, mCachePath,
                    GSYVideoManager.instance().getOptionModelList(), cacheManager, this);
            if (surface != null) mPlayerManager.showDisplay(surface);
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    private void addTextureView() {
        if (mTextureViewContainer == null) return;
        if (textureView != null) mTextureViewContainer.removeView(textureView);
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (mPlayerManager != null) mPlayerManager.showDisplay(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (mPlayerManager != null) mPlayerManager.showDisplay(null);
                if (surface != null) surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        mTextureViewContainer.addView(textureView, 0,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mPlayerManager.setSpeed(mSpeed);
        if (mCurrentPosition > 0) {
            mPlayerManager.seekTo(mCurrentPosition);
            mCurrentPosition = 0;
        }
        mPlayerManager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        GSYVideoManager.instance().unregister(this);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    @Override
    public void onError(Exception error) {
        releaseEngine();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
        if (buffering && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (!buffering && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    public void onVideoPause() {
        if (mPlayerManager != null && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            mCurrentPosition = mPlayerManager.getCurrentPosition();
            mPlayerManager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes a paused video (seek: go back to where it was paused first). */
    public void onVideoResume(boolean seek) {
        if (mCurrentState != CURRENT_STATE_PAUSE || mPlayerManager == null) return;
        if (seek && mCurrentPosition > 0) mPlayerManager.seekTo(mCurrentPosition);
        mPlayerManager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        mCurrentPosition = 0;
    }

    /** Back to the normal (not started) state, dropping the played position. */
    public void onVideoReset() {
        releaseEngine();
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Stops and frees the engine; the view goes back to its normal (not started) state. */
    public void release() {
        releaseEngine();
        GSYVideoManager.instance().unregister(this);
        if (mTextureViewContainer != null && textureView != null) mTextureViewContainer.removeView(textureView);
        textureView = null;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releaseEngine() {
        if (mPlayerManager != null) {
            mPlayerManager.release();
            mPlayerManager = null;
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }
}
