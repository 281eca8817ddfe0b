/*
 * Runs an OpenGL ES renderer on a thread of its own behind a TextureView. The view listens to its
 * own surface texture: when the texture becomes available a RenderThread starts with its size,
 * size changes are handed to that thread, and when the texture is destroyed the thread is told to
 * finish and is awaited. Render mode, render requests, pause and the thread's flags all sit behind
 * one lock that the thread waits on, so every setter wakes it with notifyAll. The renderer must be
 * set before the surface appears, and the client version before the thread starts, because they
 * are read only then.
 */
package com.norrazo.raysharp.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that draws with OpenGL ES on its own renderer thread. The EGL context is made
 * lazily, once the texture's surface is available, and released when it goes away, so a host
 * without a surface (or without EGL) never reaches the renderer.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * In WHEN_DIRTY mode a frame is drawn only after requestRender, a resize or onResume;
     * CONTINUOUSLY draws one frame about every 16 ms.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;
    /**
     * Attribute key for eglCreateContext that selects the OpenGL ES major version taken from
     * clientVersion.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /** Returns whether a frame was drawn, so the buffers are swapped. */
        boolean onDrawFrame(GL10 gl);

        void onSurfaceDestroyed();
    }

    /**
     * Guards renderMode, renderRequested, paused and the thread's size and done flags; the render
     * thread waits on it while there is nothing to draw.
     */
    private final Object lock = new Object();
    private Renderer renderer;
    private int clientVersion = 2;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    /**
     * Starts true so the first frame is drawn even in WHEN_DIRTY mode.
     */
    private boolean renderRequested = true;
    private boolean paused;
    private RenderThread thread;

    public GLTextureView(Context context) {
        this(context, null, 0);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        synchronized (lock) {
            this.renderMode = renderMode;
            lock.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * Only sets the flag: the render thread sees it at its next pass through the wait loop, then
     * sleeps until onResume while keeping its EGL context.
     */
    public void onPause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            // A resume asks for a frame, so a WHEN_DIRTY view repaints at once.
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without a renderer no thread starts, so the size and destroy callbacks find thread null
        // and do nothing.
        if (renderer == null) return;
        thread = new RenderThread(surface, width, height);
        thread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (thread != null) thread.resize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (thread != null) {
            thread.finish();
            thread = null;
        }
        // Returning true lets the view release the surface texture once this returns, which is why
        // finish waits for the thread first.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class RenderThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private int width, height;
        /**
         * sizeChanged starts true so onSurfaceChanged runs before the first frame; done ends the
         * render loop.
         */
        private boolean sizeChanged = true, done;

        RenderThread(SurfaceTexture surfaceTexture, int width, int height) {
            super("GLTextureView");
            this.surfaceTexture = surfaceTexture;
            this.width = width;
            this.height = height;
        }

        void resize(int width, int height) {
            synchronized (lock) {
                this.width = width;
                this.height = height;
                sizeChanged = true;
                lock.notifyAll();
            }
        }

        void finish() {
            synchronized (lock) {
                done = true;
                lock.notifyAll();
            }
            // Waits so the renderer is released before the surface texture is.
            try {
                // Waits at most one second; if the thread is still running then, this returns
                // anyway.
                join(1000);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // Without a display the thread ends before any renderer callback.
            if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) return;
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Asks for 8-bit red, green and blue and a config that can render the requested ES
            // version; only the first match is used.
            int[] attributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, clientVersion >= 2 ? EGL_OPENGL_ES2_BIT : 1, EGL10.EGL_NONE};
            if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
                egl.eglTerminate(display);
                return;
            }
            EGLConfig config = configs[0];
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE});
            EGLSurface surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
            // A failure here terminates the display and ends the thread, so neither
            // onSurfaceCreated nor onSurfaceDestroyed is called.
            if (context == EGL10.EGL_NO_CONTEXT || surface == EGL10.EGL_NO_SURFACE
                    || !egl.eglMakeCurrent(display, surface, surface, context)) {
                egl.eglTerminate(display);
                return;
            }
            GL10 gl = (GL10) context.getGL();
            renderer.onSurfaceCreated(gl, config);
            while (true) {
                int w, h;
                boolean changed;
                synchronized (lock) {
                    // Sleeps while paused, or in WHEN_DIRTY mode when no frame was requested and
                    // the size is unchanged; done always wins, and an interrupt counts as done.
                    while (!done && (paused || (!renderRequested && renderMode == RENDERMODE_WHEN_DIRTY && !sizeChanged))) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            done = true;
                        }
                    }
                    if (done) break;
                    // Flags are read and cleared and the size copied under the lock, so the
                    // renderer runs outside it and a request made during drawing brings one more
                    // frame.
                    renderRequested = false;
                    changed = sizeChanged;
                    sizeChanged = false;
                    w = width;
                    h = height;
                }
                if (changed) renderer.onSurfaceChanged(gl, w, h);
                // Buffers are swapped only when the renderer reports that it drew.
                if (renderer.onDrawFrame(gl)) egl.eglSwapBuffers(display, surface);
                // Continuous mode is paced by a 16 ms sleep after each frame, about 60 frames a
                // second; an interrupt during the sleep ends the loop.
                if (renderMode == RENDERMODE_CONTINUOUSLY) {
                    try {
                        sleep(16);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            // Teardown runs in reverse order: the renderer is told while the context is still
            // current, then the context is unbound before surface, context and display are
            // destroyed.
            renderer.onSurfaceDestroyed();
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
    }
}
