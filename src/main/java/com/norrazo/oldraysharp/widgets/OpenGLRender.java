/*
 * Draws one device channel's video into a GLTextureView by forwarding each frame to the shared
 * RaySharpWrapper instance, together with the device id, channel, size, scale and fish-eye flag
 * stored here. Callers must set the render device, width and height through the setters, because
 * the surface callbacks do not copy the view size into these fields. Surface creation initializes
 * the wrapper's GL pipeline from the current fish-eye and display modes, and run() switches the
 * wrapper between fish-eye and normal GL sources.
 */
package com.norrazo.oldraysharp.widgets;

import com.norrazo.raysharp.widgets.GLTextureView;
import android.content.Context;
import android.opengl.GLES20;

import com.norrazo.oldraysharp.OldRaySharpDevicesManager;
import com.norrazo.oldraysharp.RaySharpWrapper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL Render
 */
public class OpenGLRender implements GLTextureView.Renderer, Runnable {
	private int mWidth;
	private int mHeight;
	private RaySharpWrapper scDevice = null;
	/**
	 * The id and channel both stay -1 until setRenderDevice is called, and render receives those
	 * -1 values in the meantime.
	 */
	private int dvrId = -1;
	private int channel = -1;
	public boolean clearScreen = true;
	private OldRaySharpDevicesManager mDevManager ;
	private int videoScale;
	/**
	 * 显示模式
	 */
	private int mDisplayMode;
	private boolean isFishEyeMode;
	private boolean isCruise;
	/**
	 * One-shot request: when true, the next onSurfaceCreated pushes isCruise to the wrapper and
	 * then clears both fields.
	 */
	private boolean isRestoreData;
	public OpenGLRender(Context context) {
		scDevice = RaySharpWrapper.getInstance();
		mDevManager = OldRaySharpDevicesManager.getInstance();
		scDevice.init();
	}

	/**
	 * gather render draw callback
	 * 
	 * @param gl
	 */
	@Override
	public boolean onDrawFrame(GL10 gl) {
		int width = this.mWidth;
		int height = this.mHeight;
		scDevice.render(dvrId, channel, clearScreen, 0, 0,
				width, height, videoScale,  isFishEyeMode);
		return true;
	}
	/**
	 * 设置渲染的设备
	 * 
	 * @param dvrId
	 * @param channel
	 */
	public void setRenderDevice(int dvrId, int channel) {
		this.dvrId = dvrId;
		this.channel = channel;
	}

	/**
	 * @return the dvrId
	 */
	public int getDeviceId() {
		return dvrId;
	}

	/**
	 * @return the channel
	 */
	public int getDeviceChannel() {
		return channel;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		clearScreen = false;
		scDevice.setFishWindow(width, height);
		// The viewport uses the stored fields, not the callback arguments, so if setmWidth and
		// setmHeight were never called the viewport is 0 by 0.
		GLES20.glViewport(0, 0, mWidth, mHeight);		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		clearScreen = false;
		// Fish-eye mode and display mode must be set before the surface is created, because they
		// are read only here and in run().
		scDevice.opengl2Init(isFishEyeMode, mDisplayMode);
		if(isRestoreData){
			scDevice.setCruise(isCruise);
			isCruise= false;
			isRestoreData = false ;
		}
	}

	@Override
	public void onSurfaceDestroyed() {
	}

	public void setType(int videoScale) {
		this.videoScale = videoScale;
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

	public void setTouchToJni(float x, float y, float s, int mCurrentSelectWindow){
		scDevice.setTouchToJni(x, y, s, mCurrentSelectWindow);
	}

	/**
	 * @return the mDisplayMode
	 */
	public int getmDisplayMode() {
		return mDisplayMode;
	}

	/**
	 * @param displayMode the mDisplayMode to set
	 */
	public void setmDisplayMode(int displayMode) {
		this.mDisplayMode = displayMode;
	}

	/**
	 * @return the isFishEyeMode
	 */
	public boolean isFishEyeMode() {
		return isFishEyeMode;
	}

	/**
	 * @param isFishEyeMode the isFishEyeMode to set
	 */
	public void setFishEyeMode(boolean isFishEyeMode) {
		this.isFishEyeMode = isFishEyeMode;
	}

	/**
	 * @return the isCruise
	 */
	public boolean isCruise() {
		return isCruise;
	}

	/**
	 * @param isCruise the isCruise to set
	 */
	public void setCruise(boolean isCruise) {
		this.isCruise = isCruise;
	}
	
	/**
	 * @return the isRestoreData
	 */
	public boolean isRestoreData() {
		return isRestoreData;
	}

	/**
	 * @param isRestoreData the isRestoreData to set
	 */
	public void setRestoreData(boolean isRestoreData) {
		this.isRestoreData = isRestoreData;
	}

	@Override
	public void run() {
		if(isFishEyeMode){
			scDevice.initFishEyeSource(mDisplayMode);
		}else{
			scDevice.releaseFishEyeSource();
			scDevice.initGLSources();
		}
	}

}
