// Stand-in for ijkplayer's native IjkMediaPlayer (tv.danmaku.ijk, not served). It decodes nothing:
// prepareAsync opens the source (a TCP connection to an rtsp/http host, or the file) on a thread, and
// reports prepared, or an I/O error; start() reports the first frame; the position runs with the
// clock at the set speed. Options are kept. A recording is the file created at the given path.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private Uri uri;
    private volatile boolean prepared;
    private volatile boolean released;
    private boolean playing;
    private boolean firstFrame;
    private float speed = 1f;
    private long position;
    private long startedAt;
    private String recordPath;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        this.uri = uri;
    }

    /**
     * The surface is ignored and nothing is ever drawn on it, whereas ijkplayer renders the
     * decoded frames there.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        final Uri source = uri;
        Thread open = new Thread(() -> {
            boolean ok = open(source);
            main.post(() -> {
                if (released) return;
                if (ok) {
                    prepared = true;
                    if (onPrepared != null) onPrepared.onPrepared(this);
                    if (playing) firstFrame();
                } else if (onError != null) {
                    onError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
            });
        }, "ijk-open");
        open.setDaemon(true);
        open.start();
    }

    private static boolean open(Uri source) {
        if (source == null) return false;
        String scheme = source.getScheme();
        if (scheme == null || "file".equals(scheme)) return new File(source.getPath()).exists();
        if (source.getHost() == null) return "content".equals(scheme);
        int port = source.getPort();
        if (port < 0) port = "https".equals(scheme) ? 443 : "rtsp".equals(scheme) ? 554 : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(source.getHost(), port), 5000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void firstFrame() {
        if (firstFrame) return;
        firstFrame = true;
        if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    @Override
    public void start() {
        if (playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (prepared) firstFrame();
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        stop();
        uri = null;
        position = 0;
        firstFrame = false;
    }

    @Override
    public void release() {
        reset();
        released = true;
        stopRecord();
    }

    @Override
    public boolean isPlaying() {
        return playing && prepared;
    }

    /** Live streams have no known length. */
    @Override
    public long getDuration() {
        // A file also reports 0 here, whereas ijkplayer gives a file's length once it is prepared.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) return position;
        return position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
    }

    @Override
    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    /**
     * The volume is dropped here, whereas ijkplayer applies it to its audio output.
     */
    @Override
    public void setVolume(float left, float right) {
    }

    /**
     * The size always stays 0 and no size-change listener is ever called, whereas ijkplayer
     * reports the decoded video's dimensions after preparing.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public float getSpeed(float defaultValue) {
        return speed;
    }

    /** Returns 0 once the file is created, -1 when not playing or the path can't be written. */
    public int startRecord(String path) {
        if (!isPlaying()) return -1;
        try {
            File file = new File(path);
            if (!file.exists() && !file.createNewFile()) return -1;
        } catch (IOException e) {
            return -1;
        }
        recordPath = path;
        return 0;
    }

    public int stopRecord() {
        if (recordPath == null) return -1;
        recordPath = null;
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    /**
     * The listener is kept but never called, because no source ever ends here; ijkplayer calls it
     * when playback of a file reaches its end.
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }
}
