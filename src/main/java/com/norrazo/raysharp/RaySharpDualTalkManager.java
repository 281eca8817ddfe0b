/*
 * Runs a two-way audio talk session with a device through RaySharpWrapper. A shared instance picks
 * a start path from the channel mode, duplex mode and device type, asks the device to start, and
 * reports the result to the registered Handler as a Message. The paths that capture locally record
 * 16 kHz mono 16-bit PCM from the microphone on a worker thread and hand each read to the wrapper.
 * Stopping clears isDualTalking, which ends those loops, then stops the device and releases the
 * recorder. A hold and release pair drives push-to-talk recording, and a separate
 * AcousticEchoCanceler is managed through initAEC, setAECEnabled and release.
 */
package com.norrazo.raysharp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class RaySharpDualTalkManager {

    private Context mContext;
    private RaySharpWrapper mScDevice;
    /**
     * Holds the shared instance that getInstance creates; being public and static, callers can
     * also read it directly.
     */
    public static RaySharpDualTalkManager mLiveDualTalkManager;
    private AudioRecord audioRecord;
    private Handler mHandler;
    private int dvrId;
    private Thread threadRecord;
    /**
     * Read by the capture threads as their loop condition and written by the start and stop
     * methods on other threads.
     */
    private boolean isDualTalking = false;
    /**
     * Set only while a background start from the five-argument doDualtalk is in flight.
     */
    private final AtomicBoolean isStarting = new AtomicBoolean(false);
    /**
     * Recomputed on each start; the capture loops in the three-argument and full-duplex paths read
     * a fixed 960 bytes, and only the single-argument path reads recBufSize bytes.
     */
    private int recBufSize = 960;
    private int sampleRateInHz = 16000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int encodingBitrate = AudioFormat.ENCODING_PCM_16BIT;
    private boolean isFullTalk = false;
    private boolean isLongTouchDuaTalk = false;

    private AcousticEchoCanceler canceler;
    private int Channel;
    /**
     * Points at the live capture buffer of the current three-argument or full-duplex session, not
     * at a copy.
     */
    private byte[] audioData;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RaySharpDualTalkManager getInstance() {

        if (mLiveDualTalkManager == null)
            mLiveDualTalkManager = new RaySharpDualTalkManager();

        return mLiveDualTalkManager;
    }


    /**
     * mScDevice must be set here before any start or stop, because those methods call it without a
     * null check; the handler may be null, since every send is guarded.
     */
    public void init(Handler handler, Context context, RaySharpWrapper scDevice) {
        mHandler = handler;
        mContext = context;
        mScDevice = scDevice;
    }

    /**
     * Toggles the session: it starts when isDualTalking is false and stops otherwise, using the
     * single-argument paths, whose messages carry no Bundle.
     */
    public void doDualtalk(int DvrId) {
        dvrId = DvrId;

        if (isDualTalking == false) {
            startDualtalk(DvrId);
        } else {
            stopDualtalk(DvrId);
        }
    }

    /**
     * @param UseChannelDualtalk 音频通道
     * @param channel            通道号---为了判断哪少通道在讲话用
     */
    public void doDualtalk(final int DvrId, final int UseChannelDualtalk, final int channel, final boolean isFull, final boolean isIPC) {

        // These are stored before dispatch so that resetDualTalker and the capture paths can use
        // the last session's device, channel and duplex mode.
        dvrId = DvrId;
        Channel = channel;
        isFullTalk = isFull;
        if (isDualTalking == false) {
            // compareAndSet lets only one caller move isStarting from false to true; a second call
            // made while a start is pending returns at once.
            if (!isStarting.compareAndSet(false, true)) {
                return;
            }

            // Starting runs off the caller's thread because the device start call and recorder
            // setup may block; isStarting keeps a second call from starting while one is pending.
            new Thread() {
                @Override
                public void run() {
                    try {
                    // Dispatch works as follows: with UseChannelDualtalk 1, full duplex and IPC,
                    // startDualtalk runs; with 1, full duplex and not IPC, startDualtalkFull runs;
                    // with 1 and half duplex, startDualtalkNew runs; with any other value, such as
                    // 0, startDualtalk runs whatever isFull is.
                    if (UseChannelDualtalk == 1) {
                        if (isFull) {//全双工
                            if (isIPC) {//ipc 设备
                                startDualtalk(DvrId, UseChannelDualtalk, channel);
                            } else {
                                startDualtalkFull(DvrId, UseChannelDualtalk, channel);
                            }
                        } else {//半双工
                            startDualtalkNew(DvrId, UseChannelDualtalk, channel);
                        }
                    } else {
                        startDualtalk(DvrId, UseChannelDualtalk, channel);
                    }
                    } finally {
                        // This runs in a finally block, so a start that throws still clears the
                        // guard, and later calls are not ignored.
                        isStarting.set(false);
                    }
                }
            }.start();

        } else

        {
            // The stop runs synchronously on the caller's thread, unlike the start.
            stopDualtalk(DvrId, channel);
        }

    }

    //半双工 ---这个接口的所有逻辑都由底层控制，app只管发送相关命令
    private void startDualtalkNew(int DvrId, int UseChannelDualtalk, int channel) {
        // A return value of -1 from the wrapper is treated as failure, and message 165 is sent
        // with no arguments; no local recording is set up on this path.
        if (mScDevice.startDualTalkNew(DvrId, UseChannelDualtalk, channel) == -1) { //开启失败
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 165;
                mHandler.sendMessage(msg);
            }
            return;
        } else {

            isDualTalking = true;
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 163;
                msg.arg1 = 1;
                msg.arg2 = 1;
                Bundle mbBundle = new Bundle();
                mbBundle.putInt("channel", channel);
                mbBundle.putInt("devid", DvrId);
                msg.setData(mbBundle);
                mHandler.sendMessage(msg);
            }
            // The mute change is sent only after the success message has been posted.
            mScDevice.liveMute(DvrId, channel, 0);

        }
    }

    //全双工
    @SuppressLint("MissingPermission")
    private void startDualtalkFull(final int DvrId, int UseChannelDualtalk, final int channel) {
        // On failure, message 165 is sent with arg1 and arg2 set to 1, and isDualTalking is left
        // as it was.
        if (mScDevice.startDualTalkFull(DvrId, UseChannelDualtalk, channel) == -1) { //开启失败
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 165;
                msg.arg1 = 1;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }
            return;
        } else {

            // The flag is set before the thread starts, so the loop condition already holds on its
            // first check.
            isDualTalking = true;
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1631; //双工接口回调
                msg.arg1 = 1;
                msg.arg2 = 1;
                Bundle mbBundle = new Bundle();
                mbBundle.putInt("channel", channel);
                mbBundle.putInt("devid", DvrId);
                msg.setData(mbBundle);
                mHandler.sendMessage(msg);
            }


            // getMinBufferSize can return a negative error code; that value, like any result below
            // 960, is raised to 960 bytes. 960 bytes is 480 16-bit samples, or 30 ms at 16000 Hz.
            recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
            if (recBufSize < 960) {
                recBufSize = 960;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, encodingBitrate, recBufSize);

            // The echo canceler is attached to the recorder's session before recording starts.
            enableAcousticEchoCanceler();

            audioRecord.startRecording();
            // The loop compares against this local reference, so a newer recorder created by a
            // later start also ends this thread.
            final AudioRecord recorder = audioRecord;

            threadRecord = new Thread(new Runnable() {
                public void run() {
                    byte cacheData[] = new byte[960];
                    // Loop polls shared fields, so clearing isDualTalking or nulling audioRecord
                    // from another thread is what ends it; reads use the local recorder, so a
                    // stop mid-read never dereferences the nulled field.
                    while (isDualTalking && audioRecord == recorder) {

                        // len is forwarded to the wrapper exactly as read returned it.
                        int len = recorder.read(cacheData, 0, 960);
                        // cacheData is reused on every pass, so getAudioData returns a buffer that
                        // the next read overwrites.
                        audioData=cacheData;
                        mScDevice.sendRecordData(cacheData, len,DvrId);
                    }
                }
            });
            threadRecord.start();
        }
    }


    /**
     * The device start call takes only DvrId; the channel is used only in the success Bundle.
     */
    private void startDualtalk(final int DvrId, int UseChannelDualtalk, final int channel) {
        if (mScDevice.startDualTalk(DvrId) == -1) { //开启失败
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 165;
                msg.arg1 = 1;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }
            return;
        } else {

            isDualTalking = true;
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1631; //双工接口回调
                msg.arg1 = 1;
                msg.arg2 = 1;
                Bundle mbBundle = new Bundle();
                mbBundle.putInt("channel", channel);
                mbBundle.putInt("devid", DvrId);
                msg.setData(mbBundle);
                mHandler.sendMessage(msg);
            }
            recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
            if (recBufSize < 960) {
                recBufSize = 960;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, encodingBitrate, recBufSize);

            // isFullTalk was set by doDualtalk before dispatch, so the IPC full-duplex case gets
            // echo cancellation and the half-duplex calls with a channel mode other than 1 do not.
            if (isFullTalk) {
                enableAcousticEchoCanceler();
            }

            audioRecord.startRecording();
            final AudioRecord recorder = audioRecord;

            threadRecord = new Thread(new Runnable() {
                public void run() {
                    byte cacheData[] = new byte[960];

                    while (isDualTalking && audioRecord == recorder) {
                        int len = recorder.read(cacheData, 0, 960);
                        audioData=cacheData;
                        mScDevice.sendRecordData(cacheData, len,DvrId);
                    }


                }
            });
            threadRecord.start();

        }
    }

    /**
     * Starts push-to-talk recording without setting isDualTalking, so frames are sent only while a
     * talk session started elsewhere is active.
     */
    public void holdOnToStartTalk(final int DvrId, final int channel) {
        mScDevice.holdOnToStartTalk(DvrId);
        mScDevice.liveMute(DvrId, channel, -1);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 1;
            msg.arg2 = 0;
            Bundle mbBundle = new Bundle();
            mbBundle.putInt("channel", channel);
            // The Bundle carries the dvrId field stored by the last doDualtalk call, not the DvrId
            // argument.
            mbBundle.putInt("devid", dvrId);
            msg.setData(mbBundle);
            mHandler.sendMessage(msg);
        }

        recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
        if (recBufSize < 960) {
            recBufSize = 960;
        }
        // An existing recorder is reused; a new one is created only when none exists.
        if (audioRecord == null)
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, encodingBitrate, recBufSize);

        // isLongTouchDuaTalk keeps repeated holds from starting a second recording thread until
        // touchToStopDualTalk clears it.
        if (isLongTouchDuaTalk == false && audioRecord != null) {
            audioRecord.startRecording();
            isLongTouchDuaTalk = true;

            threadRecord = new Thread(new Runnable() {
                public void run() {
                    byte cacheData[] = new byte[960];
                    // This loop runs only while isDualTalking is set by a prior start, so a hold
                    // without an active talk session starts recording but sends nothing.
                    while (isDualTalking && audioRecord != null) {
                        // Each read is wrapped in a try block, so an exception is logged and the
                        // loop checks its condition again instead of ending the thread.
                        try {

                            int len = audioRecord.read(cacheData, 0, 960);
                            mScDevice.sendRecordData(cacheData, len, DvrId);

                        } catch (Exception ex) {
                            Timber.e(ex, "holdOnToStartTalk");
                        }
                    }
                }
            });
            threadRecord.start();
        }


    }

    /**
     * Ends push-to-talk but leaves isDualTalking set, so the talk session itself stays open;
     * nulling audioRecord is what ends the hold loop.
     */
    public void touchToStopDualTalk(int dvrId, int channel) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 1;
            msg.arg2 = 1;
            Bundle mbBundle = new Bundle();
            mbBundle.putInt("channel", channel);
            mbBundle.putInt("devid", this.dvrId);
            msg.setData(mbBundle);
            mHandler.sendMessage(msg);
        }
        mScDevice.liveMute(dvrId, channel, 0);
        mScDevice.touchToStopDualTalk(dvrId);

        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            threadRecord = null;
        }
        // Clearing this flag lets the next hold create a recorder and a thread again.
        isLongTouchDuaTalk = false;
    }

    public void stopDualtalk(int dvrId, int channel) {
        // The flag is cleared first so the capture loops stop before the recorder is stopped and
        // released below.
        isDualTalking = false;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 0;
            msg.arg2 = 0;
            Bundle mbBundle = new Bundle();
            mbBundle.putInt("channel", channel);
            // The devid in the Bundle comes from the stored field, while the wrapper calls below
            // use the dvrId argument.
            mbBundle.putInt("devid", this.dvrId);
            msg.setData(mbBundle);
            mHandler.sendMessage(msg);
        }

        mScDevice.liveMute(dvrId, channel, -1);
        mScDevice.stopDualTalk(dvrId);
        // The thread reference is dropped without a join; the thread ends on its own once it sees
        // the cleared flag.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();

            audioRecord = null;
            threadRecord = null;
        }
    }

    /**
     * This older start path sends its messages without a Bundle and attaches no echo canceler.
     */
    private void startDualtalk(final int DvrId) {
        if (mScDevice.startDualTalk(DvrId) == -1) { //开启失败
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 165;
                msg.arg1 = 1;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }
            return;
        } else {

            isDualTalking = true;
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 163;
                msg.arg1 = 1;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }
            recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);

            if (recBufSize < 960) {
                recBufSize = 960;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, encodingBitrate, recBufSize);
            audioRecord.startRecording();
            // The local reference keeps reads on this recorder even after stop sets the field to
            // null.
            final AudioRecord recorder = audioRecord;
            threadRecord = new Thread(new Runnable() {
                public void run() {
                    // This older path sizes frames by recBufSize rather than 960, so frame length
                    // follows the device minimum buffer; the loop checks only the flag and reads
                    // from the recorder it was started with.
                    byte cacheData[] = new byte[recBufSize];
                    while (isDualTalking) {
                        int len = recorder.read(cacheData, 0, recBufSize);
                        mScDevice.sendRecordData(cacheData, len, DvrId);
                    }
                }
            });
            threadRecord.start();

        }
    }

    /**
     * The mute is always sent for channel 0, because this overload has no channel argument.
     */
    public void stopDualtalk(int dvrId) {
        isDualTalking = false;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 0;
            msg.arg2 = 0;
            mHandler.sendMessage(msg);
        }
        mScDevice.liveMute(dvrId, 0, -1);
        mScDevice.stopDualTalk(dvrId);
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();

            audioRecord = null;
            threadRecord = null;
        }
    }

    /**
     * Stops using dvrId and Channel from the last doDualtalk call; the single-argument overload
     * does not update Channel, so after it the earlier value, or 0, is used.
     */
    public void resetDualTalker() {
        if (isDualTalking == true) {
            stopDualtalk(dvrId, Channel);
        }
    }

    public boolean isDualTalking() {
        return isDualTalking;
    }

    /**
     * Clearing the flag here ends the capture loops but does not stop the device or release the
     * recorder; setting it starts nothing.
     */
    public void setDualTalking(boolean isDualTalking) {
        this.isDualTalking = isDualTalking;
    }

    /**
     * The canceler made here is held only in a local variable, not in the canceler field, so
     * setAECEnabled and release have no effect on it.
     */
    private void enableAcousticEchoCanceler() {
        AcousticEchoCanceler mAcousticEchoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
        if (AcousticEchoCanceler.isAvailable())
            mAcousticEchoCanceler.setEnabled(true);
    }

    public int getAudioSessionId() {
        // Returns 0 when no recorder exists, for example before a start or after a stop.
        return audioRecord == null ? 0 : audioRecord.getAudioSessionId();
    }

    public boolean isFullTalking() {
        return isFullTalk;
    }

    public void setFullTalking(boolean fullTalking) {
        isFullTalk = fullTalking;
    }


    public byte[] getAudioData() {
        return audioData;
    }

    /**
     * This is static, so availability can be checked before getInstance is ever called.
     */
    public static boolean isDeviceSupport(){
        return AcousticEchoCanceler.isAvailable();
    }

    public boolean initAEC(int audioSession) {

        // Only one canceler is managed here; a second init returns false until release clears the
        // field.
        if (canceler != null) {
            return false;
        }

        canceler = AcousticEchoCanceler.create(audioSession);
        canceler.setEnabled(true);
        // The result reports whether enabling took effect, not merely whether the canceler was
        // created.
        return canceler.getEnabled();
    }

    public boolean setAECEnabled(boolean enable) {
        // Returns false when initAEC has not been called or after release.
        if (canceler == null) {
            return false;
        }
        canceler.setEnabled(enable);
        return canceler.getEnabled();
    }

    public boolean release() {
        // Returns false when there is nothing to release, so repeated calls are harmless.
        if (canceler == null) {
            return false;
        }
        canceler.setEnabled(false);
        // canceler is cleared after release, so a later initAEC creates a new effect.
        canceler.release();
        canceler = null;
        return true;
    }



}
