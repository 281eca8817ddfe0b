/*
 * Shows a picture in a GL texture view whose drawing is done by an OpenGLRender that this view
 * creates, and passes device, channel, size and display-mode settings on to that renderer. Touches
 * take one of two routes. In fish-eye mode they become a position, a pinch ratio and a MODE
 * ordinal, which handleTouchToJni hands to the renderer. Otherwise, when consumption is on, the
 * gesture and scale detectors pan and zoom the view by editing mAnimaMatrix. executeTranslate then
 * applies mBaseMatrix followed by mAnimaMatrix and refreshes mImgRect, the on-screen bounds that
 * scroll checks, resistance and edge corrections read. On finger up, onUp keeps the zoom between 1
 * and mMaxScale and starts the inner Transform runnable, which steps its scrollers on each posted
 * frame and rebuilds mAnimaMatrix through applyAnima.
 */
package com.norrazo.oldraysharp.widgets;

import com.norrazo.raysharp.widgets.GLTextureView;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Two flags decide where a touch goes: ApplicationAttr.isFishEyeMode chooses the renderer path,
 * and isConSume enables or disables the matrix path.
 */
public class OpenGLSurfaceView extends GLTextureView {
    /**
     * Public and created in init only when still null, so the same renderer receives every
     * forwarded setting and touch for the life of the view.
     */
    public OpenGLRender mRenderer;
    public boolean isRunning=false;
    public int targetFrameDurationMillis;

    private boolean mAdjustViewBounds;
    /**
     * Once Transform.run assigns this, the non-null value keeps that method's clip branch running
     * on every later frame.
     */
    private RectF mClip;
    /**
     * Lets onSizeChanged run an extra initBase on the first size it receives.
     */
    private boolean isKnowSize;
    private View.OnClickListener mClickListener;
    private View.OnLongClickListener mLongClick;
    /**
     * While false, onMeasure hands all measuring to the superclass.
     */
    private boolean hasDrawable;
    /** 是否多个手指操作过 */
    private boolean hasMultiTouch;
    /** 是否有偏移 */
    private boolean hasOverTranslate;
    /** 是否有旋转操作 */
    private boolean canRotate;
    /** 最大的放大比例 */
    private float mMaxScale;
    /** 默认的动画执行时间 */
    private int mAnimaDuring;
    /**
     * Rotation angle in degrees that applyAnima applies about mRotateCenter; only the rotate
     * scroller changes it.
     */
    private float mDegrees;
    /** 图片X轴的偏移量 */
    private int mTranslateX;
    /** 图片Y轴的偏移量 */
    private int mTranslateY;
    /** 图片宽度是否大于宽控件 */
    private boolean imgLargeWidth;
    /** 图片高度是否大于控件 */
    private boolean imgLargeHeight;
    /** 惯性最大滑动值 */
    private int MAX_FLING_OVER_SCROLL = 0;
    /** 边缘回弹,留给边界的最大值 */
    private int MAX_OVER_RESISTANCE = 0;

    /**
     * Half the size of mBaseRect; applyAnima subtracts these so that the middle of the base
     * rectangle lands on mRotateCenter.
     */
    private float mHalfBaseRectWidth;
    private float mHalfBaseRectHeight;

    /**
     * Fit transform from view space to the displayed picture, built in initBase and replaced by
     * the composed matrix in resetBase.
     */
    private Matrix mBaseMatrix = new Matrix();
    /**
     * User pan, zoom and rotation applied after mBaseMatrix; gestures edit it in place and
     * applyAnima rebuilds it from scratch.
     */
    private Matrix mAnimaMatrix = new Matrix();
    /**
     * Product of the base and anima matrices, passed to setTransform on each update.
     */
    private Matrix mSynthesisMatrix = new Matrix();
    /**
     * Scratch matrix shared by onUp and Transform.run; both run on the UI thread, so they never
     * use it at the same moment.
     */
    private Matrix mTmpMatrix = new Matrix();

    /**
     * View bounds with origin (0,0), set in onSizeChanged; every edge test compares against it.
     */
    private RectF mWidgetRect = new RectF();
    /**
     * Base picture bounds already mapped through mBaseMatrix, so only mAnimaMatrix is needed to
     * get on-screen bounds.
     */
    private RectF mBaseRect = new RectF();
    /**
     * Current on-screen bounds of the picture, recomputed by every executeTranslate.
     */
    private RectF mImgRect = new RectF();
    /**
     * Bounds the picture would have once onUp's zoom correction finishes, used to work out the
     * recentering shift.
     */
    private RectF mTmpRect = new RectF();
    /** 移动到边界后的显示区域 */
    private RectF mCommonRect = new RectF();

    /**
     * View centre from integer halves of the size, for example (540, 960) for a 1080x1920 view.
     */
    private PointF mScreenCenter = new PointF();
    private PointF mScaleCenter = new PointF();
    private PointF mRotateCenter = new PointF();
    /**
     * Built in the field initializers, which run after the GLTextureView constructor, so
     * getContext() in the Transform constructor already has a value.
     */
    public Transform mTranslate = new Transform();
    /**
     * Run once when a Transform animation finishes, then cleared.
     */
    private Runnable mCompleteCallBack;
    public GestureDetector mDetector;
    public ScaleGestureDetector mScaleDetector;
    /**
     * Starts false, so outside fish-eye mode touches fall through unconsumed until
     * setConSume(true).
     */
    private boolean isConSume=false;

    /**
     * Last touch position sent to the renderer with mode and scaledelta.
     */
    public float xLocation;
    float previousX;
    private float xDelta;
    public float yLocation;
    float previousY;
    private float yDelta;
    /**
     * Ratio between the current and previous pinch spans; it keeps its last value between updates.
     */
    public float scaledelta;
    /**
     * Running product of pinch factors; onUp pulls it back inside 1..mMaxScale and applyAnima
     * reads it.
     */
    public float mScale = 1;
    /**
     * Holds a MODE ordinal, not the enum itself, because that integer is what the renderer
     * receives.
     */
    public int mode;
    private int node=0;
    private int count=0;
    /**
     * 最大放大倍数
     */
    private static final float MAX_SCALE = 3F;
    /**
     * Default animation length in milliseconds for the Transform scrollers.
     */
    private static final int ANIMA_DURING = 340;
    private double lastclicktime=0;
    /**
     * True while the pinch zoom is above 1; initBase clears it.
     */
    public boolean isZoonUp ;

    public OpenGLSurfaceView(Context context) {
        this(context, null, 0);
    }

    public OpenGLSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenGLSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Requests an OpenGL ES 2.0 context for the renderer.
        setEGLContextClientVersion(2);
        if (mRenderer==null){
            mRenderer = new OpenGLRender(context);
        }

        setRenderer(mRenderer);
        // render when dirty
        setRenderMode(0);
        mDetector = new GestureDetector(getContext(), mGestureListener);
        mScaleDetector = new ScaleGestureDetector(getContext(), mScaleListener);
        DisplayMetrics mDm = getResources().getDisplayMetrics();
        // Limits in pixels scaled by density: at density 2.0 the fling overscroll is 60 px and the
        // resistance span is 280 px.
        MAX_FLING_OVER_SCROLL = (int) (30 * mDm.density);
        MAX_OVER_RESISTANCE = (int) (140 * mDm.density);
        mAnimaDuring = ANIMA_DURING;
        mMaxScale = MAX_SCALE;


    }

    /**
     * Passes the device id and channel straight to the renderer; the getters below read them back
     * from it.
     */
    public void setRenderDevice(int deviceId, int channel) {
        mRenderer.setRenderDevice(deviceId, channel);
    }

    public void setDirtyRender() {
        // render when dirty
        setRenderMode(0);
    }

    public void setContinuousRender() {
        // render continuously
        setRenderMode(1);
    }

    public int getRenderDeviceId() {
        return mRenderer.getDeviceId();
    }

    public int getRenderDeviceChannel() {
        return mRenderer.getDeviceChannel();
    }

    public OpenGLRender getRenderer(){
        return mRenderer;
    }

    /**
     * The flag alone does not redraw in dirty mode, so a render is requested straight away.
     */
    public void setClearFlag(boolean clearFlag) {
        mRenderer.clearScreen = clearFlag;
        DrawFrame();
    }

    /**
     * In dirty mode, calls like this one are the only thing that makes the renderer draw a frame.
     */
    public void DrawFrame() {
        requestRender();
    }

    /**
     * dispatchTouchEvent never calls super, so View's own click handling never fires; the stored
     * listener is called only from mClickRunnable.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        mClickListener = listener;
    }

    /**
     * Only stored, not passed to super; long presses reach it through the GestureDetector's
     * onLongPress.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        mLongClick = listener;
    }

    /**
     * All five Transform scrollers share one InterpolatorProxy, so this changes every animation;
     * null makes them linear.
     */
    public void setInterpolator(Interpolator interpolator) {
        mTranslate.setInterpolator(interpolator);
    }

    public int getAnimaDuring() {
        return mAnimaDuring;
    }

    /**
     * Read when withTranslate, withScale or withRotate start a scroller, so animations already
     * running keep their old length.
     */
    public void setAnimaDuring(int during) {
        mAnimaDuring = during;
    }

    /**
     * Enforced only by onUp, so a pinch can go past it until the finger lifts.
     */
    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public int getDefaultAnimaDuring() {
        return ANIMA_DURING;
    }

    /**
     * Rebuilds the fit transform from scratch, clears the user transform and applies the result at
     * once.
     */
    public void initBase() {
        mBaseMatrix.reset();
        mAnimaMatrix.reset();
        isZoonUp = false;
        int widgetWidth = getWidth();
        int widgetHeight = getHeight();
        // The picture size is taken from the view itself, so both offsets are 0 and both scale
        // factors stay 1, leaving mBaseMatrix as identity.
        int imgWidth = getWidth();
        int imgHeight = getHeight();

        mBaseRect.set(0, 0, imgWidth, imgHeight);

        int lastXOffset = (widgetWidth - imgWidth) / 2;
        int lastYOffset = (widgetHeight - imgHeight) / 2;


        // Fits by the smaller of the two shrink ratios so the whole picture stays inside the view;
        // for example ratios 0.5 and 0.8 give 0.5.
        float scaleX = 1,scaleY;
        if (imgWidth > widgetWidth) {
            scaleX = widgetWidth * 1F / imgWidth;
        }
        scaleY = 1;
        if (imgHeight > widgetHeight) {
            scaleY = widgetHeight * 1F / imgHeight;
        }

        scaleX = scaleX < scaleY ? scaleX : scaleY;
        mBaseMatrix.reset();
        mBaseMatrix.postTranslate(lastXOffset, lastYOffset);
        // Scales about the view centre, which onSizeChanged sets; before the first size change it
        // is (0,0).
        mBaseMatrix.postScale(scaleX, scaleX, mScreenCenter.x, mScreenCenter.y);
        mBaseMatrix.mapRect(mBaseRect);

        mHalfBaseRectWidth = mBaseRect.width() / 2;
        mHalfBaseRectHeight = mBaseRect.height() / 2;
        // Resets both pivots to the view centre so the next applyAnima works from there.
        mScaleCenter.set(mScreenCenter);
        mRotateCenter.set(mScaleCenter);
        executeTranslate();
    }

    /**
     * Folds the composed on-screen transform into mBaseMatrix and clears the anima state, so the
     * picture stays where it is while later gestures start from zero. The view transform is not
     * reapplied here; since base times identity equals the old product, it would not change.
     */
    public void resetBase() {
        int widgetWidth = getWidth();
        int widgetHeight = getHeight();
        mBaseRect.set(0, 0, widgetWidth, widgetHeight);
        // Must come before mapRect, because the base rectangle is mapped through the matrix just
        // copied.
        mBaseMatrix.set(mSynthesisMatrix);
        mBaseMatrix.mapRect(mBaseRect);
        mHalfBaseRectWidth = mBaseRect.width() / 2;
        mHalfBaseRectHeight = mBaseRect.height() / 2;
        mScale = 1;
        mTranslateX = 0;
        mTranslateY = 0;
        mAnimaMatrix.reset();
    }

    private void executeTranslate() {
        // Base first, then anima: postConcat makes the user transform act on screen coordinates
        // produced by the base fit.
        mSynthesisMatrix.set(mBaseMatrix);
        mSynthesisMatrix.postConcat(mAnimaMatrix);
        setTransform(mSynthesisMatrix);
        // mBaseRect is already in screen space, so mapping it through mAnimaMatrix alone gives the
        // displayed bounds.
        mAnimaMatrix.mapRect(mImgRect, mBaseRect);
        // These flags choose between clamped scrolling and resisted overscroll in onScroll, and
        // drive edge snapping when an animation ends.
        imgLargeWidth = mImgRect.width() > mWidgetRect.width();
        imgLargeHeight = mImgRect.height() > mWidgetRect.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasDrawable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The current view size counts as the content's wanted size in the rules below.
        int dw = getWidth();
        int dh = getHeight();

        int vw = MeasureSpec.getSize(widthMeasureSpec);
        int vh = MeasureSpec.getSize(heightMeasureSpec);

        int width = dw;
        int height = dh;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // MATCH_PARENT takes the parent's size unless that is UNSPECIFIED; other sizes take
        // EXACTLY as given, cap at AT_MOST, or keep the wanted size.
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = (widthMode == MeasureSpec.UNSPECIFIED) ? dw : vw;
        } else {
            width = (widthMode == MeasureSpec.EXACTLY) ? vw :
                    ((widthMode == MeasureSpec.AT_MOST) ? Math.min(dw, vw) : dw);
        }
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = (heightMode == MeasureSpec.UNSPECIFIED) ? dh : vh;
        } else {
            height = (heightMode == MeasureSpec.EXACTLY) ? vh : ((heightMode == MeasureSpec.AT_MOST) ? Math.min(dh, vh) : dh);


        }
        // Shrinks a non-match_parent side to keep the wanted aspect; with wanted 200x100 and
        // measured 300x300, the factors are 3 and 1.5, so the result is 300x150.
        if (mAdjustViewBounds) {
            float desiredAspect = 1F * dw / dh;
            float actualAspect = 1F * width / height;

            if (desiredAspect != actualAspect) {
                float scaleH = 1F * height / dh;
                float scaleW = 1F * width / dw;
                float mm = (scaleH < scaleW) ? scaleH : scaleW;

                if (params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    width = (int) (dw * mm);
                }
                if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    height = (int) (dh * mm);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Order matters: the rectangles and centre must be set before resetBase and initBase map
     * through them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidgetRect.set(0, 0, w, h);
        mScreenCenter.set(w / 2, h / 2);

        // The renderer gets the same size so its drawing matches the view.
        mRenderer.setmWidth(w);
        mRenderer.setmHeight(h);

        resetBase();
        initBase();
        // The first size change runs initBase a second time; later ones run it once.
        if (!isKnowSize) {
            isKnowSize = true;
            initBase();
        }

    }


    /**
     * The only path from touch state to the renderer, sending whatever position, pinch ratio and
     * mode ordinal are current.
     */
    public void handleTouchToJni() {
        mRenderer.setTouchToJni(xLocation,yLocation,scaledelta, mode);
    }

    /**
     * Stores the drag deltas in fields.
     */
    public void handleTouchDrag(float dx,float dy){
        xDelta=dx;
        yDelta=dy;
    }


    /**
     * After any multi-finger contact it reports scrollable in both directions, so a scrolling
     * parent that asks this view does not take over the gesture.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (hasMultiTouch) {
            return true;
        }
        return canScrollHorizontallySelf(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (hasMultiTouch) {
            return true;
        }
        return canScrollVerticallySelf(direction);
    }

    /**
     * Distance between pointers 0 and 1; callers invoke it only when the event has at least two
     * pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    /**
     * Fish-eye mode takes every event and bypasses multi-touch tracking, onUp and the consume
     * flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (ApplicationAttr.isFishEyeMode) return fishEyeGestureDetector(ev);
        if (ev.getPointerCount() >= 2) {
            hasMultiTouch = true;
        }
        switch (action) {
            // onUp runs before the consume check, so the zoom and position correction also happens
            // when touches are not consumed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onUp(ev);
                break;
        }
        // Returning false also means this view is no longer offered the rest of the gesture.
        if (!isConSume){
            return false;
        }
        if (mDetector != null) {
            mDetector.onTouchEvent(ev);
        }
        if (mScaleDetector != null) {
            mScaleDetector.onTouchEvent(ev);
        }
        return true;
    }
    float oldDist;
    /**
     * Always consumes the event and only updates renderer state; the view matrix is not touched in
     * fish-eye mode.
     */
    private boolean fishEyeGestureDetector(MotionEvent event){
        // Single-finger events feed the GestureDetector, whose onDown, onDoubleTap and fish-eye
        // onScroll send PRESS, DOUBLECLICK and MOVE.
        if (mDetector != null && event.getPointerCount()<2) {
            mDetector.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Finger up sends NONE with the last position and ratio.
                thirdClick = System.currentTimeMillis();
                mode = MODE.NONE.ordinal();
                handleTouchToJni();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger sets the reference span that later moves compare against.
                oldDist = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount()>=2) {
                    mode = MODE.ZOOM.ordinal();
                    float newDist = spacing(event);

                    // A span must change by more than 10 px to update the ratio; from 200 to 215
                    // gives 1.075 and a new reference of 215, while 205 leaves both unchanged and
                    // the previous ratio is sent again.
                    if ((newDist > oldDist + 10)) { // zoom in
                        scaledelta=newDist / oldDist;
                        oldDist = newDist;
                    }
                    if (newDist < oldDist - 10) { // zoom out
                        scaledelta=newDist / oldDist;
                        oldDist = newDist;
                    }
                    handleTouchToJni();
                }
                break;
        }
        return true;
    }
    /**
     * Ordinals 0 to 5 are the mode values the renderer receives, so reordering these constants
     * changes what it is told.
     */
    private enum MODE {
        NONE, PRESS, MOVE, ZOOM,DOUBLECLICK,RELEASE
    }


    float latleX,latleY;

    double firClick=0;
    double secClick=0;
    double thirdClick=0;
    /**
     * Skipped while an animation runs, so repeated lifts cannot restart it.
     */
    private void onUp(MotionEvent event) {
        if (mTranslate.isRuning) {
            return;
        }
        // The local copy receives the target scale; for example 0.5 animates from 0.5 to 1, 4 with
        // a maximum of 3 animates to 3, and any value in range stays as it is.
        float mScale = this.mScale;
        if (this.mScale < 1) {
            //缩小动画
            mTranslate.withScale(this.mScale, mScale = 1);
        } else if (this.mScale > mMaxScale) {
            //回到最大比例
            mTranslate.withScale(this.mScale, mScale = mMaxScale);
        } else {
            mScale = this.mScale;//动画比例
        }

        int pointerCount = event.getPointerCount();
        // Pivoting on the picture's current centre and zeroing the translation lets applyAnima
        // rebuild the same placement from mScale alone, as long as there is no rotation.
        float translateX = mImgRect.left + mImgRect.width() / 2;
        float translateY = mImgRect.top + mImgRect.height() / 2;
        mScaleCenter.set(translateX, translateY);
        mRotateCenter.set(translateX, translateY);
        // 清图片偏移量
        mTranslateX = 0;
        mTranslateY = 0;

        // Same steps as applyAnima with zero rotation and translation but the target scale, giving
        // the bounds the picture will have after the zoom correction.
        mTmpMatrix.reset();
        mTmpMatrix.postTranslate(-mBaseRect.left, -mBaseRect.top);
        mTmpMatrix.postTranslate(translateX - mHalfBaseRectWidth, translateY - mHalfBaseRectHeight);
        mTmpMatrix.postScale(mScale, mScale, translateX, translateY);

        mTmpMatrix.mapRect(mTmpRect, mBaseRect);

        // Turns the gap between those target bounds and the view into a translate animation.
        doTranslateReset(mTmpRect);
        // Starts the runnable even with no scroller active; it then finishes on its first frame,
        // snaps edges and applies the rebuilt matrix.
        mTranslate.start();


    }
    /**
     * These clip calculators give the vertical pivot for Transform.run's clip scaling: the
     * picture's top, its middle, or its bottom.
     */
    public class START implements ClipCalculate {
        @Override
        public float calculateTop() {
            return mImgRect.top;
        }
    }

    public class OTHER implements ClipCalculate {
        @Override
        public float calculateTop() {
            return (mImgRect.top + mImgRect.bottom) / 2;
        }
    }

    public class END implements ClipCalculate {
        @Override
        public float calculateTop() {
            return mImgRect.bottom;
        }
    }

    public interface ClipCalculate {

        float calculateTop();
    }

    /**
     * Works on target bounds: a side no larger than the view is centred, and a larger side is
     * pulled so that no gap is left at either edge.
     */
    private void doTranslateReset(RectF rect) {
        int transX = 0, transY = 0;
        if (rect.width() <= mWidgetRect.width()) {
            if (!isImageCenterWidth(rect)) {
                // Offset from the centred position; for a 1080-wide view and a 540-wide rect at
                // left 100, the centred left is 270, so transX is -170 and the picture moves 170
                // px right.
                transX = -(int) ((mWidgetRect.width() - rect.width()) / 2 - rect.left);
            }
        } else {
            // A gap on the left gives a positive transX, and the picture moves left by that
            // amount.
            if (rect.left > mWidgetRect.left) {
                transX = (int) (rect.left - mWidgetRect.left);
            } else if (rect.right < mWidgetRect.right) {
                transX = (int) (rect.right - mWidgetRect.right);
            }
        }
        if (rect.height() <= mWidgetRect.height()) {
            if (!isImageCenterHeight(rect)) {
                transY = -(int) ((mWidgetRect.height() - rect.height()) / 2 - rect.top);
            }
        } else {
            if (rect.top > mWidgetRect.top) {
                transY = (int) (rect.top - mWidgetRect.top);
            } else if (rect.bottom < mWidgetRect.bottom) {
                transY = (int) (rect.bottom - mWidgetRect.bottom);
            }
        }
        // A fling still running would keep adding to mTranslateX/Y, so it is stopped before the
        // correction starts.
        if (transX != 0 || transY != 0) {
            if (!mTranslate.mFlingScroller.isFinished()) {
                mTranslate.mFlingScroller.abortAnimation();
            }
            // The translate scroller runs from 0 to the end values, and Transform.run adds each
            // frame's change to mTranslateX/Y.
            mTranslate.withTranslate(mTranslateX, mTranslateY, -transX, -transY);
        }
    }

    /**
     * 判断图片是否中央
     *
     * @param rect 图片显示的示例
     * @return 是否中央
     */
    private boolean isImageCenterHeight(RectF rect) {
        // Counts as centred when the rounded top is within 1 px of the centred top, so float noise
        // does not start a needless animation.
        return Math.abs(Math.round(rect.top) - (mWidgetRect.height() - rect.height()) / 2) < 1;
    }

    /**
     * Same 1 px test for the left edge against the horizontal centre.
     */
    private boolean isImageCenterWidth(RectF rect) {
        return Math.abs(Math.round(rect.left) - (mWidgetRect.width() - rect.width()) / 2) < 1;
    }

    /**
     * 边界的阻力效果
     *
     * @param x         已经经过的边界距离
     * @param distanceX 当前滑动的距离
     * @return 实际的距离
     */
    private float resistanceScrollByX(float x, float distanceX) {
        // The factor is |(|x| - R)|/R with R = MAX_OVER_RESISTANCE; with R 280 and 70 px already
        // past the edge, a 20 px drag becomes 15 px, and at 280 px it becomes 0.
        return distanceX * (Math.abs(Math.abs(x) - MAX_OVER_RESISTANCE) / MAX_OVER_RESISTANCE);
    }

    private float resistanceScrollByY(float y, float distanceY) {
        return distanceY * (Math.abs(Math.abs(y) - MAX_OVER_RESISTANCE) / MAX_OVER_RESISTANCE);
    }

    /**
     * Writes the intersection of A and B into C, or all zeros when they do not overlap on either
     * axis.
     */
    private void mapRect(RectF rectA, RectF rectB, RectF rectC) {
        float l = rectA.left > rectB.left ? rectA.left : rectB.left;
        float r = rectA.right < rectB.right ? rectA.right : rectB.right;
        if (l > r) {
            rectC.set(0, 0, 0, 0);
            return;
        }
        float t = rectA.top > rectB.top ? rectA.top : rectB.top;
        float b = rectA.bottom < rectB.bottom ? rectA.bottom : rectB.bottom;
        if (t > b) {
            rectC.set(0, 0, 0, 0);
        } else {
            rectC.set(l, t, r, b);
        }

    }

    /**
     * 当用多个手指操作过后,图片偏移就已经不按照常规.修正后X,Y轴偏移量都应该没有边界溢出
     */
    private void checkRect() {
        // Runs only before the first overscroll of a gesture, since onDown clears
        // hasOverTranslate, so mCommonRect keeps the visible area from the moment overscroll
        // began.
        if (!hasOverTranslate) {
            mapRect(mWidgetRect, mImgRect, mCommonRect);
        }
    }

    /**
     * 判断是否可以左右滚动
     *
     * @param distance
     * @return 拖动距离不等于(0)情况: <br /> true 可以滚动<br /> false 表示已经滚到边界
     */
    public boolean canScrollHorizontallySelf(float distance) {
        // A picture no wider than the view never scrolls; this also makes canScrollHorizontally
        // return false for it.
        if (mImgRect.width() <= mWidgetRect.width()) {
            return false;
        }
        if (distance < 0) {
            // Negative distance moves the picture right; with the left edge at -30 and distance
            // -40 the edge would reach 10, past the view's left, so the result is false.
            if (Math.round(mImgRect.left) - distance >= mWidgetRect.left) {
                return false;
            }
        }
        if (distance > 0) {
            if (Math.round(mImgRect.right) - distance <= mWidgetRect.right) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否可以上下滚动
     *
     * @param distance 拖动距离
     * @return 拖动距离不等于(0)情况: <br /> true 可以滚动 <br /> false 表示已经滚到边界
     */
    public boolean canScrollVerticallySelf(float distance) {
        // Same rules as the horizontal check, applied to top and bottom.
        if (mImgRect.height() <= mWidgetRect.height()) {
            return false;
        }
        if (distance < 0) {
            if (Math.round(mImgRect.top) - distance >= mWidgetRect.top) {
                return false;
            }
        }
        if (distance > 0) {
            if (Math.round(mImgRect.bottom) - distance <= mWidgetRect.bottom) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重置控件(图片回到起初始显示位置)
     */
    public void reset() {
        // Applies the identity anima matrix before the fields are cleared, so the next applyAnima
        // also starts from scale 1 with no translation.
        mAnimaMatrix.reset();
        executeTranslate();
        mScale = 1;
        mTranslateX = 0;
        mTranslateY = 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same order as onSizeChanged: fold the current transform, then rebuild the fit.
        resetBase();
        initBase();
    }

    private ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {


        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true makes the detector deliver onScale for this pinch.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float curScale = detector.getScaleFactor();
            // A zero previous span can give NaN or infinity, which would corrupt mScale and the
            // matrix.
            if (Float.isNaN(curScale) || Float.isInfinite(curScale)) {
                return false;
            }

            mScale *= curScale;
            if (mScale>1){
                isZoonUp=true;
            }else {
                isZoonUp=false;
            }
            // Scales about the pinch focus right away, while mScaleCenter is left alone; onUp
            // resets the pivots before applyAnima rebuilds the matrix.
            mAnimaMatrix.postScale(curScale, curScale, detector.getFocusX(), detector.getFocusY());

            executeTranslate();
            return true;
        }
    };
    /**
     * 点击事件回调(250ms 后没有下一次点击事件)
     */
    private Runnable mClickRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs 250 ms after a tap unless a new touch-down removes it first, so the first tap
            // of a double tap does not count as a click.
            if (mClickListener != null) {
                mClickListener.onClick(OpenGLSurfaceView.this);
            }
        }
    };


    /** 手势监听事件 */
    View.OnTouchListener gestureListener;
    /**
     * Each callback either feeds the renderer, in fish-eye mode or on press and double tap, or
     * edits mAnimaMatrix and mTranslateX/Y together.
     */
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            if (mLongClick != null) {
                mLongClick.onLongClick(OpenGLSurfaceView.this);
            }
        }

        @Override
        public boolean onDown(MotionEvent arg) {
            // A new gesture clears the per-gesture flags that scroll and overscroll logic read.
            hasOverTranslate = false;
            hasMultiTouch = false;
            canRotate = false;
            // 手放下了,那肯定这不是一击事件
            removeCallbacks(mClickRunnable);
            mode=MODE.PRESS.ordinal();
            previousX=arg.getX();
            previousY=arg.getY();
            xLocation=previousX;
            yLocation=previousY;


            // Every touch-down reaches the renderer as PRESS, in both modes.
            handleTouchToJni();
            return true;
        }

        @Override

        public boolean onDoubleTap(MotionEvent arg) {

            // A double tap sends its position with DOUBLECLICK and changes no matrix.
            latleX=arg.getX();
            latleY=arg.getY();
            mode=MODE.DOUBLECLICK.ordinal();
            xLocation=latleX;
            yLocation=latleY;
            handleTouchToJni();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The detector's distance is the previous position minus the current one, so negative
            // values mean the finger moved right or down.
            if (ApplicationAttr.isFishEyeMode) {

                xLocation=e2.getX();
                yLocation=e2.getY();
                mode=MODE.MOVE.ordinal();
                handleTouchToJni();
            } else {
                // A new drag stops any settle animation so the two do not both move the picture.
                if (mTranslate.isRuning) {
                    mTranslate.stop();
                }

                boolean scrollHorizontally = canScrollHorizontallySelf(distanceX);
                if (scrollHorizontally) {

                    // Rounding in the scroll check can let a step overshoot; this limits the shift
                    // so the left edge lands exactly on 0.
                    if (distanceX < 0) {
                        if (mImgRect.left - distanceX > mWidgetRect.left) {
                            distanceX = mImgRect.left;
                        }
                    }
                    if (distanceX > 0) {
                        if (mImgRect.right - distanceX < mWidgetRect.right) {
                            distanceX = mImgRect.right - mWidgetRect.right;
                        }
                    }

                    mAnimaMatrix.postTranslate(-distanceX, 0);
                    // mTranslateX is an int, so the compound assignment drops the fraction of each
                    // step.
                    mTranslateX -= distanceX;
                } else {
                    // With a picture no wider than the view and no multi-touch or earlier
                    // overscroll, horizontal drags are ignored.
                    if (imgLargeWidth || hasMultiTouch || hasOverTranslate) {
                        checkRect();
                        // A multi-finger gesture skips resistance and moves by the full distance.
                        if (!hasMultiTouch) {
                            if (distanceX < 0) {
                                if (mImgRect.left - distanceX > mCommonRect.left) {
                                    distanceX = resistanceScrollByX(mImgRect.left - mCommonRect.left, distanceX);
                                }
                            }
                            if (distanceX > 0) {
                                if (mImgRect.right - distanceX < mCommonRect.right) {
                                    distanceX = resistanceScrollByX(mImgRect.right - mCommonRect.right, distanceX);
                                }
                            }
                        }
                        mTranslateX -= distanceX;
                        mAnimaMatrix.postTranslate(-distanceX, 0);
                        // Marks the gesture as overscrolled, which freezes mCommonRect and keeps
                        // later steps on this branch's path.
                        hasOverTranslate = true;
                    }
                }

                boolean scrollVertically = canScrollVerticallySelf(distanceY);
                if (scrollVertically) {

                    if (distanceY < 0) {
                        if (mImgRect.top - distanceY > mWidgetRect.top) {
                            distanceY = mImgRect.top;
                        }
                    }
                    if (distanceY > 0) {
                        if (mImgRect.bottom - distanceY < mWidgetRect.bottom) {
                            distanceY = mImgRect.bottom - mWidgetRect.bottom;
                        }
                    }
                    mAnimaMatrix.postTranslate(0, -distanceY);
                    mTranslateY -= distanceY;
                } else {

                    // Vertical counterpart: clamped scrolling when possible, otherwise resisted
                    // overscroll against mCommonRect.
                    if (imgLargeHeight || hasOverTranslate || hasMultiTouch) {
                        checkRect();
                        if (!hasMultiTouch) {

                            if (distanceY < 0) {
                                if (mImgRect.top - distanceY > mCommonRect.top) {
                                    distanceY = resistanceScrollByY(mImgRect.top - mCommonRect.top, distanceY);
                                }
                            }
                            if (distanceY > 0) {
                                if (mImgRect.bottom - distanceY < mCommonRect.bottom) {
                                    distanceY = resistanceScrollByY(mImgRect.bottom - mCommonRect.bottom, distanceY);
                                }
                            }
                        }
                        mAnimaMatrix.postTranslate(0, -distanceY);
                        mTranslateY -= distanceY;
                        hasOverTranslate = true;
                    }
                }
                // Applies both axes together and refreshes mImgRect for the next step's checks.
                executeTranslate();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returns false; the click fires only if no touch-down cancels the runnable first.
            postDelayed(mClickRunnable, 250);
            return false;
        }
    };


    /** 动画回调 */
    public class Transform implements Runnable {

        /**
         * Last positions read from the fling and translate scrollers; run() uses them to turn
         * absolute scroller positions into per-frame increments.
         */
        int mLastFlingX;
        int mLastFlingY;
        int mLastTranslateX;
        int mLastTranslateY;
        /**
         * While true, postExecute keeps posting the runnable and onUp does nothing.
         */
        boolean isRuning;
        ClipCalculate clipCalculate;
        RectF mClipRect = new RectF();
        Scroller mScaleScroller;
        OverScroller mFlingScroller;
        OverScroller mTranslateScroller;
        Scroller mClipScroller;
        Scroller mRotateScroller;
        /**
         * One proxy shared by every scroller, so changing its target changes all their curves.
         */
        InterpolatorProxy mInterpolatorProxy = new InterpolatorProxy();

        /**
         * Two OverScrollers for translate and fling, and three Scrollers for scale, clip and
         * rotation.
         */
        Transform() {
            Context ctx = getContext();
            mTranslateScroller = new OverScroller(ctx, mInterpolatorProxy);
            mScaleScroller = new Scroller(ctx, mInterpolatorProxy);
            mFlingScroller = new OverScroller(ctx, mInterpolatorProxy);
            mClipScroller = new Scroller(ctx, mInterpolatorProxy);
            mRotateScroller = new Scroller(ctx, mInterpolatorProxy);
        }

        public void setInterpolator(Interpolator interpolator) {
            mInterpolatorProxy.setTargetInterpolator(interpolator);
        }

        /** 启动位移动画 */
        void withTranslate(int startX, int startY, int endX, int endY) {
            // Zeroing the last values makes the first frame's increment measured from the
            // scroller's start at 0.
            mLastTranslateX = mLastTranslateY = 0;
            mTranslateScroller.startScroll(0, 0, endX, endY, mAnimaDuring);
        }

        /** 启动缩放动画 */
        void withScale(float start, float end) {
            // Scrollers work in ints, so scale is stored times 10000; 0.5 to 1 runs from 5000 with
            // a delta of 5000, and run() divides by 10000.
            mScaleScroller.startScroll((int) (start * 10000), 0, (int) ((end - start) * 10000), 0, mAnimaDuring);
        }

        void withClip(float startX, float startY, float endX, float endY, int during, ClipCalculate calculate) {
            // Clip values are also times 10000; the calculator given here sets the vertical pivot
            // in run().
            mClipScroller.startScroll((int) (startX * 10000), (int) (startY * 10000), (int) (endX * 10000), (int) (endY * 10000), during);
            clipCalculate = calculate;
        }

        /** 启动旋转动画 */
        void withRotate(int starDegree, int endDegree) {
            // Degrees go in as ints, start plus delta, and run() copies the current value into
            // mDegrees.
            mRotateScroller.startScroll(starDegree, 0, endDegree - starDegree, 0, mAnimaDuring);
        }

        void withRotate(int starDegree, int endDegree, int during) {
            mRotateScroller.startScroll(starDegree, 0, endDegree - starDegree, 0, during);
        }

        /**
         * Starts from 0 for positive speed or from Integer.MAX_VALUE for negative speed, so
         * positions stay non-negative and run() reads movement as increments.
         */
        void withFling(float velocityX, float velocityY) {
            /** 文件X轴偏移的起始点 */
            mLastFlingX = velocityX < 0 ? Integer.MAX_VALUE : 0;
            /** 允许X轴偏移的最大距离 */

            int maxFlingX = (int) (velocityX > 0 ? Math.abs(mImgRect.left) : (mImgRect.right - mWidgetRect.right));
            // For velocityX -1000 with 300 px beyond the right edge, the range becomes MAX-300 to
            // MAX, allowing 300 px of leftward travel; for +1000 with left at -200 it is 0 to 200.
            maxFlingX = velocityX < 0 ? (Integer.MAX_VALUE - maxFlingX) : maxFlingX;
            int minFlingX = (velocityX < 0 ? maxFlingX : 0);
            int maxX = velocityX < 0 ? Integer.MAX_VALUE : maxFlingX;
            int overFlingX = velocityX < 0 ? (Integer.MAX_VALUE - minFlingX) : maxFlingX;


            /** 文件Y轴偏移的起始点 */
            mLastFlingY = velocityY < 0 ? Integer.MAX_VALUE : 0;

            int maxFlingY = (int) (velocityY > 0 ? Math.abs(mImgRect.top) : (mImgRect.bottom - mWidgetRect.bottom));
            /** Y轴允许最大偏移位置 */
            maxFlingY = velocityY < 0 ? (Integer.MAX_VALUE - maxFlingY) : maxFlingY;
            int minFlingY = (velocityY < 0 ? maxFlingY : 0);
            int maxY = velocityY < 0 ? Integer.MAX_VALUE : maxFlingY;
            int overFlingY = velocityY < 0 ? (Integer.MAX_VALUE - minFlingY) : maxFlingY;

            // Zero speed collapses the range to 0..0 so that axis does not move.
            if (velocityX == 0) {
                maxX = minFlingX = 0;
            }
            if (velocityY == 0) {
                minFlingY = maxY = 0;
            }
            // Overscroll is allowed only when the free travel is at least twice
            // MAX_FLING_OVER_SCROLL; with 60 px, 300 px of travel allows 60 px and 100 px allows
            // none.
            mFlingScroller.fling(// 惯性滑动
                    mLastFlingX, mLastFlingY, //
                    (int) velocityX, (int) velocityY,//
                    minFlingX, maxX, minFlingY, maxY, //
                    Math.abs(overFlingX) < MAX_FLING_OVER_SCROLL * 2 ? 0 : MAX_FLING_OVER_SCROLL,// 默认水平可以越界的范围
                    Math.abs(overFlingY) < MAX_FLING_OVER_SCROLL * 2 ? 0 : MAX_FLING_OVER_SCROLL // 默认垂直可以越界的范围
            );
        }

        /**
         * Only this sets the flag that lets postExecute schedule frames.
         */
        void start() {
            isRuning = true;
            postExecute();
        }

        /**
         * Removes any posted frame and aborts the translate, scale, fling and rotate scrollers, so
         * no further frame updates the transform.
         */
        void stop() {
            removeCallbacks(this);
            mTranslateScroller.abortAnimation();
            mScaleScroller.abortAnimation();
            mFlingScroller.abortAnimation();
            mRotateScroller.abortAnimation();
            isRuning = false;
        }

        @Override
        public void run() {
            // The animation ends only on a frame where none of the scale, translate, fling or
            // rotate scrollers advanced.
            boolean finish = true;
            if (mScaleScroller.computeScrollOffset()) {
                finish = false;
                // Turns the times-10000 scroller value back into a scale factor.
                mScale = mScaleScroller.getCurrX() / 10000F;
            }
            if (mTranslateScroller.computeScrollOffset()) {
                finish = false;
                int tempX = mTranslateScroller.getCurrX();
                int tempY = mTranslateScroller.getCurrY();
                // Adds only the change since the last frame, so drags made in between stay in
                // mTranslateX/Y.
                int offsetX = tempX - mLastTranslateX;
                int offsetY = tempY - mLastTranslateY;
                mTranslateX += offsetX;
                mTranslateY += offsetY;

                mLastTranslateX = mTranslateScroller.getCurrX();
                mLastTranslateY = mTranslateScroller.getCurrY();
            }
            if (mFlingScroller.computeScrollOffset()) {
                finish = false;
                // The same increment scheme for the fling, which makes the Integer.MAX_VALUE
                // starting point cancel out.
                int offsetX = mFlingScroller.getCurrX() - mLastFlingX;
                int offsetY = mFlingScroller.getCurrY() - mLastFlingY;
                mLastFlingX = mFlingScroller.getCurrX();
                mLastFlingY = mFlingScroller.getCurrY();
                mTranslateX += offsetX;
                mTranslateY += offsetY;
            }
            if (mRotateScroller.computeScrollOffset()) {
                finish = false;
                mDegrees = mRotateScroller.getCurrX();
            }
            // The clip branch does not affect finish, so a clip alone does not keep frames coming.
            if (mClipScroller.computeScrollOffset() || mClip != null) {
                float clipScaleX = mClipScroller.getCurrX() / 10000F;
                float clipScaleY = mClipScroller.getCurrY() / 10000F;

                mTmpMatrix.setScale(clipScaleX, clipScaleY, (mImgRect.left + mImgRect.right) / 2, clipCalculate.calculateTop());
                mTmpMatrix.mapRect(mClipRect, mImgRect);

                // At full scale on an axis, the clip spans the whole view on that axis rather than
                // the picture bounds.
                if (clipScaleX == 1) {
                    mClipRect.left = mWidgetRect.left;
                    mClipRect.right = mWidgetRect.right;
                }
                if (clipScaleY == 1) {
                    mClipRect.top = mWidgetRect.top;
                    mClipRect.bottom = mWidgetRect.bottom;
                }
                mClip = mClipRect;
            }
            // Each unfinished frame applies the transform and posts itself again for the next
            // frame.
            if (!finish) {
                applyAnima();
                postExecute();
            } else {
                isRuning = false;

                // On finish, a picture wider than the view that shows a gap is moved so the edge
                // meets the view; for example a left edge at 12 takes 12 off mTranslateX.
                if (imgLargeWidth) {
                    if (mImgRect.left > 0) {
                        mTranslateX -= mImgRect.left;
                    } else if (mImgRect.right < mWidgetRect.width()) {
                        mTranslateX -= (int) (mWidgetRect.width() - mImgRect.right);
                    }
                }
                if (imgLargeHeight) {
                    if (mImgRect.top > 0)
                        mTranslateY -= mImgRect.top;
                    else if (mImgRect.bottom < mWidgetRect.height()) {
                        mTranslateY -= (int) (mWidgetRect.height() - mImgRect.bottom);
                    }
                }
                // Applies the snapped translation, then fires the completion callback once and
                // drops it.
                applyAnima();
                invalidate();
                if (mCompleteCallBack != null) {
                    mCompleteCallBack.run();
                    mCompleteCallBack = null;
                }
            }
        }

        /**
         * Checks isRuning so that no frames are posted after stop().
         */
        private void postExecute() {
            if (isRuning) {
                post(this);
            }
        }

        /**
         * Rebuilds the whole user transform from mScale, mDegrees and mTranslateX/Y, so changes
         * made directly to mAnimaMatrix are lost unless those fields were kept in step.
         */
        public void applyAnima() {
            mAnimaMatrix.reset();
            // Moves the base rectangle to the origin and then centres it on mRotateCenter, so
            // rotation and scale act about that centre.
            mAnimaMatrix.postTranslate(-mBaseRect.left, -mBaseRect.top);
            mAnimaMatrix.postTranslate(mRotateCenter.x, mRotateCenter.y);
            mAnimaMatrix.postTranslate(-mHalfBaseRectWidth, -mHalfBaseRectHeight);
            mAnimaMatrix.postRotate(mDegrees, mRotateCenter.x, mRotateCenter.y);
            mAnimaMatrix.postScale(mScale, mScale, mScaleCenter.x, mScaleCenter.y);
            // Translating last keeps mTranslateX/Y in screen pixels no matter what the scale is.
            mAnimaMatrix.postTranslate(mTranslateX, mTranslateY);
            executeTranslate();
        }
    }

    /**
     * Lets the interpolator be changed after the scrollers are built, since each scroller holds
     * only this proxy.
     */
    private class InterpolatorProxy implements Interpolator {
        private Interpolator mTarget = new DecelerateInterpolator();

        public void setTargetInterpolator(Interpolator mTarget) {
            this.mTarget = mTarget;
        }

        @Override
        public float getInterpolation(float input) {
            // A null target gives linear progress by returning the input.
            return mTarget != null ? mTarget.getInterpolation(input) : input;
        }
    }

    /**
     * Reports whether non-fish-eye touches are consumed and drive pan and zoom.
     */
    public boolean isConSume() {
        return isConSume;
    }

    /**
     * Takes effect on the next event; touches already refused in this gesture are not offered to
     * the view again.
     */
    public void setConSume(boolean conSume) {
        isConSume = conSume;
    }

    /**
     * Passes the display mode straight to the renderer; this view keeps no copy.
     */
    public void setmDisplayMode(int displayMode){
        mRenderer.setmDisplayMode(displayMode);
    }


}
