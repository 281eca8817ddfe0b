/*
 * Renderer that hands all OpenGL drawing for one video channel to the RaySharpWrapper singleton.
 * The owner picks the device and channel with setRenderDevice and sets the drawing size with
 * setmWidth and setmHeight. The GL callbacks then initialise the wrapper when the surface is
 * created, size its fish-eye window and viewport when the surface changes, and render one frame
 * per onDrawFrame. run switches the wrapper between fish-eye and ordinary GL sources according to
 * the current fish-eye flag.
 */
package com.norrazo.raysharp.widgets;

import android.content.Context;
import android.opengl.GLES20;

import com.norrazo.raysharp.RaySharpDevicesManager;
import com.norrazo.raysharp.RaySharpWrapper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRender implements GLTextureView.Renderer, Runnable {

    private RaySharpWrapper scDevice = null;
    private RaySharpDevicesManager mDevManager;

    /**
     * Both are -1 until setRenderDevice is called, and render receives them as they are.
     */
    private int dvrId = -1;
    private int channel = -1;
    private int mWidth;
    private int mHeight;
    /**
     * Public and passed to every render call; both surface callbacks set it to false.
     */
    public boolean clearScreen = true;
    private int videoScale;
    private int mDisplayMode;
    private boolean isFishEyeMode,isCruise,isRestoreData,isChangeMode;

    public OpenGLRender(Context context) {

        scDevice = RaySharpWrapper.getInstance();
        mDevManager = RaySharpDevicesManager.getInstance();
        scDevice.init();
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        // The size comes from the values given to setmWidth and setmHeight, not from the surface
        // callback, so they must be set before frames are drawn.
        int width = mWidth;
        int height = mHeight;
        scDevice.render(dvrId, channel, clearScreen, 0, 0, width, height, videoScale,isFishEyeMode);
        return true;
    }

    public void setRenderDevice(int dvrId, int channel) {
        this.dvrId = dvrId;
        this.channel = channel;
    }

    public int getDeviceId() {
        return dvrId;
    }

    public int getDeviceChannel() {
        return channel;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        clearScreen = false;
        // The fish-eye window gets the real surface size, while the viewport below uses the stored
        // mWidth and mHeight, which may differ.
        scDevice.setFishWindow(width, height);
        
        GLES20.glViewport(0, 0, mWidth, mHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        clearScreen = false;
        scDevice.opengl2Init(isFishEyeMode, mDisplayMode);
        // Cruise state is reapplied only once after a restore: both flags are cleared here, so a
        // later surface recreation does not repeat it.
        if(isRestoreData){
            scDevice.setCruise(isCruise);
            isCruise = false;
            isRestoreData = false;
        }
    }

    @Override
    public void onSurfaceDestroyed() {

    }

    public void setType(int type) {
        this.videoScale = type;
        // Flushes queued GL commands after the scale change; the new value takes effect on the
        // next onDrawFrame.
        GLES20.glFlush();
    }

    public int getType() {
        return videoScale;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setTouchToJni(float x,float y,float w,int m_lAction){
        scDevice.setTouchToJni(x,y,w,m_lAction);
    }

    public int getmDisplayMode() {
        return mDisplayMode;
    }

    public void setmDisplayMode(int mDisplayMode) {
        this.mDisplayMode = mDisplayMode;
    }

    public boolean isFishEyeMode() {
        return isFishEyeMode;
    }

    public void setFishEyeMode(boolean fishEyeMode) {
        isFishEyeMode = fishEyeMode;
    }

    public boolean isCruise() {
        return isCruise;
    }

    public void setCruise(boolean cruise) {
        isCruise = cruise;
    }

    public boolean isRestoreData() {
        return isRestoreData;
    }

    public void setRestoreData(boolean restoreData) {
        isRestoreData = restoreData;
    }

    @Override
    public void run() {

        if (isFishEyeMode) {
            scDevice.initFishEyeSource(mDisplayMode);
        }else {
            // When fish-eye mode is off, the fish-eye resources are freed before the ordinary GL
            // sources are loaded.
            scDevice.releaseFishEyeSource();
            scDevice.initGLSources();
        }
    }
}
