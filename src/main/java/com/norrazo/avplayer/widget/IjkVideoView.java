/*
 * Wraps an ijkplayer IMediaPlayer in a FrameLayout that holds a single TextureView. setVideoURI
 * stores the source, and openVideo releases any previous player, builds a new IjkMediaPlayer from
 * the stored dewarp, recorder and speed settings, routes its callbacks back into this view and
 * starts asynchronous preparation. Two fields drive playback: mCurrentState records what the
 * player has reached and mTargetState records what the caller last asked for, so a start() issued
 * during preparation is carried out by the prepared callback. The texture's Surface is attached by
 * whichever appears second, the player or the texture, and onMeasure sizes the TextureView from
 * the aspect-ratio index and the reported video size.
 */
package com.norrazo.avplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over ijkplayer: opens the player when given a source, renders into a TextureView
 * sized by the chosen aspect ratio, and hands the player's events to the listeners set on it.
 */
public class IjkVideoView extends FrameLayout {
    /**
     * Values of both mCurrentState and mTargetState, and also the what of each message setState
     * sends to the handler; STATE_ERROR is the only negative one.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Aspect ratio indexes, in the order of the ratio labels: fit, fill, wrap, match, 16:9, 4:3, 1:1. */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    /**
     * With this index onMeasure returns early, so the render view keeps this view's full size
     * whatever the video's shape.
     */
    public static final int AR_MATCH_PARENT = 3;
    /**
     * The three fixed-ratio indexes ignore the video's own size: onMeasure uses 16/9, 4/3 or 1 in
     * its place and fits that box inside the view.
     */
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;
    public static final int AR_1_1_FIT_PARENT = 6;

    /**
     * Called from the player's size-changed callback with the decoded width and height, before the
     * layout request that resizes the render view.
     */
    public interface OnVideoDimensionsChangedListener {
        void onVideoDimensionsChanged(int width, int height);
    }

    /**
     * Null before the first source and after stopPlayback or release; openVideo replaces it, and
     * start() calls openVideo when it is null.
     */
    public IMediaPlayer mMediaPlayer;
    private Uri mUri;
    /**
     * What the player has actually reached; changed only through setState so that the handler sees
     * each change.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller last asked for; lets a start() issued while preparing take effect later in
     * the prepared callback.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Set by the size-changed callback; while either is zero, onMeasure leaves the fit, fill and
     * wrap modes at full size.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mAspectRatio = AR_ASPECT_FIT_PARENT;
    /**
     * Kept here so unmute and every new player get back the last chosen volumes; applyVolume reads
     * them.
     */
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private boolean mMuted;
    /**
     * Applied to each new player in openVideo and to the live one in setSpeed.
     */
    private float mSpeed = 1f;
    private int mDewarp;
    private boolean mRecorderOptions;
    private TableLayout mHudView;
    private Handler mHandler;
    private final TextureView mRenderView;
    /**
     * The Surface over the TextureView's texture; null until the texture is available and again
     * after it is destroyed.
     */
    private Surface mSurface;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private OnVideoDimensionsChangedListener mOnVideoDimensionsChangedListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRenderView = new TextureView(context);
        mRenderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Attaches here only if a player already exists; otherwise openVideo attaches this
                // surface when it builds the player.
                mSurface = new Surface(texture);
                if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached before the reference is dropped, so it no longer holds a
                // surface whose texture is gone; returning true lets the TextureView release the
                // SurfaceTexture itself.
                if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // Added once, filling this view; onMeasure later re-measures it smaller or larger, and
        // Gravity.CENTER keeps it centred in either case.
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        // A null path clears the source; openVideo then returns at once and leaves any running
        // player untouched.
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    public Uri getVideoUri() {
        return mUri;
    }

    public void clearVideoUri() {
        // Only forgets the source: the current player keeps running, but a later start() with no
        // player finds nothing to reopen.
        mUri = null;
    }

    /**
     * Drops the old player with release(false), which keeps mTargetState, so a play request made
     * before or during the switch still fires once the new source is prepared.
     */
    private void openVideo() {
        if (mUri == null) return;
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        // Options are set before setDataSource and prepareAsync, so later setDewarp or
        // setRecorderOptions calls only reach the next player openVideo builds.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "dewarp", mDewarp);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "recorder", mRecorderOptions ? 1 : 0);
        player.setSpeed(mSpeed);
        player.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
            // Completes a start() that arrived while preparing; without this check such a play
            // request would be lost.
            if (mTargetState == STATE_PLAYING) start();
        });
        player.setOnCompletionListener(mp -> {
            setState(STATE_PLAYBACK_COMPLETED);
            // The target moves too, so a source reopened later is not auto-started by the prepared
            // callback unless start() is called again.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            mTargetState = STATE_ERROR;
            // Reports the error as handled only when a listener exists and returns true; with no
            // listener the player is told it was not handled.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra));
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mOnVideoDimensionsChangedListener != null) mOnVideoDimensionsChangedListener.onVideoDimensionsChanged(width, height);
            // The new size changes the ratio onMeasure uses for the fit, fill and wrap modes.
            requestLayout();
        });
        // Stored before applyVolume, which returns early while mMediaPlayer is null, so the saved
        // or muted volume reaches this player.
        mMediaPlayer = player;
        applyVolume();
        player.setDataSource(getContext(), mUri);
        // If the texture is not available yet, onSurfaceTextureAvailable attaches it later.
        if (mSurface != null) player.setSurface(mSurface);
        player.prepareAsync();
        // Set after prepareAsync is issued; the prepared callback later moves the state to
        // STATE_PREPARED.
        setState(STATE_PREPARING);
    }

    /**
     * True only for prepared, playing, paused and completed; start, pause and isPlaying touch the
     * player only in these states.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mHandler != null) mHandler.sendEmptyMessage(state);
    }

    /** Starts the player once it is prepared; a released player is opened again on its source. */
    public void start() {
        if (mMediaPlayer == null) openVideo();
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
        // Set even when the player is not playable yet: while preparing, this call leaves the
        // state at STATE_PREPARING and the prepared callback starts playback.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a player that is actually playing is paused; otherwise just the target changes,
        // which also stops a pending prepared callback from starting it.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Unlike release, this calls stop before release and always clears the target; with no
            // player neither state changes.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            setState(STATE_IDLE);
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * reset runs before release; passing false keeps mTargetState so a pending start survives,
     * which openVideo relies on.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            setState(STATE_IDLE);
        }
        if (clearTargetState) mTargetState = STATE_IDLE;
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        // Setting a volume also ends mute; the values apply to the current player now and to each
        // new player through openVideo.
        mMuted = false;
        applyVolume();
    }

    public void mute() {
        mMuted = true;
        applyVolume();
    }

    public void unmute() {
        mMuted = false;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer == null) return;
        // Muting sends zero to both channels but keeps mLeftVolume and mRightVolume, so unmute
        // restores them.
        if (mMuted) mMediaPlayer.setVolume(0f, 0f);
        else mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        // Only an IjkMediaPlayer takes a speed here; the stored value still applies when openVideo
        // builds the next player.
        if (mMediaPlayer instanceof IjkMediaPlayer) ((IjkMediaPlayer) mMediaPlayer).setSpeed(speed);
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** The fisheye dewarp mode handed to the player when it opens the next source. */
    public void setDewarp(int dewarp) {
        mDewarp = dewarp;
    }

    /** Whether the next source is a recorder's stream, which the player opens with its recorder options. */
    public void setRecorderOptions(boolean recorderOptions) {
        mRecorderOptions = recorderOptions;
    }

    /**
     * Takes one of the AR_ indexes; any other value falls into onMeasure's default branch and is
     * sized by the video's ratio like fit.
     */
    public void setAspectRatioIndex(int index) {
        mAspectRatio = index;
        requestLayout();
    }

    public void setHudView(TableLayout hudView) {
        mHudView = hudView;
    }

    /** Receives a message whose what is the new state each time the state changes. */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public Bitmap getSnapShot() {
        // TextureView.getBitmap copies the frame currently shown, at the view's size, and returns
        // null while the texture is unavailable.
        return mRenderView.getBitmap();
    }

    public Bitmap getSnapShotXM() {
        return mRenderView.getBitmap();
    }

    public boolean startRecord(String path) {
        // True only when the player is an IjkMediaPlayer and its startRecord returns 0; with no
        // player the result is false.
        return mMediaPlayer instanceof IjkMediaPlayer && ((IjkMediaPlayer) mMediaPlayer).startRecord(path) == 0;
    }

    public void stopRecord() {
        if (mMediaPlayer instanceof IjkMediaPlayer) ((IjkMediaPlayer) mMediaPlayer).stopRecord();
    }

    /** While the app talks to the device, the phone's audio is in communication mode (echo cancelled). */
    public void registerPushToTalk() {
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Returns the phone's audio mode to normal; pair it with registerPushToTalk so communication
     * mode does not outlast the talk.
     */
    public void unregisterPushToTalk() {
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }

    public IMediaPlayer.OnPreparedListener getOnPreparedListener() {
        return mOnPreparedListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public IMediaPlayer.OnCompletionListener getOnCompletionListener() {
        return mOnCompletionListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public IMediaPlayer.OnErrorListener getOnErrorListener() {
        return mOnErrorListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoDimensionsChangedListener(OnVideoDimensionsChangedListener listener) {
        mOnVideoDimensionsChangedListener = listener;
    }

    /** Sizes the render view inside this view by the aspect ratio and the video's own size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures this view and the render view at full size first; the code below then
        // re-measures only the render view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With no size yet, or in match-parent mode, the full-size measurement from super stands.
        if (width == 0 || height == 0 || mAspectRatio == AR_MATCH_PARENT) return;
        float ratio;
        switch (mAspectRatio) {
            case AR_16_9_FIT_PARENT: ratio = 16f / 9f; break;
            case AR_4_3_FIT_PARENT: ratio = 4f / 3f; break;
            case AR_1_1_FIT_PARENT: ratio = 1f; break;
            default:
                // Fit, fill and wrap need the video size; until the player reports one, the render
                // view stays full size.
                if (mVideoWidth == 0 || mVideoHeight == 0) return;
                ratio = (float) mVideoWidth / mVideoHeight;
        }
        int w = width;
        int h = height;
        // Wrap uses the video's own pixel size only when it fits in both directions; a larger
        // video falls through to the fit rule below.
        if (mAspectRatio == AR_ASPECT_WRAP_CONTENT && mVideoWidth <= width && mVideoHeight <= height) {
            w = mVideoWidth;
            h = mVideoHeight;
        } else if ((mAspectRatio == AR_ASPECT_FILL_PARENT) == ((float) width / height > ratio)) {
            // Reached for fit when the view is not wider than the ratio, and for fill when it is
            // wider: a 1600x1200 view at 16:9 under fit gets h = round(1600 / 1.78) = 900 while w
            // stays 1600.
            h = Math.round(width / ratio);
        } else {
            // The other cases fix the height instead: the same 1600x1200 view under fill gets w =
            // round(1200 * 1.78) = 2133, wider than the view, so centring splits the overflow
            // between both sides.
            w = Math.round(height * ratio);
        }
        // EXACTLY pins the render view to w by h whatever its layout params say.
        mRenderView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
