/*
 * Runs two-way audio talk with a device through a RaySharpWrapper. A start asks the wrapper to
 * open a talk session and reports success or failure to an Android Handler. In most modes it then
 * records 16 kHz mono 16-bit PCM from the microphone and starts a thread that pushes each chunk to
 * sendRecordData. Clearing isDualTalking or replacing audioRecord stops that capture loop, and the
 * stop methods release the recorder. A press-and-hold path (holdOnToStartTalk /
 * touchToStopDualTalk) opens and closes the microphone inside an already started session. init
 * must run before any talk method, because every path calls the wrapper.
 */
package com.norrazo.oldraysharp;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import timber.log.Timber;

/** 在线时的对讲模块 */
public class RaySharpDualTalkManager {
    private Handler mHandler;
    private RaySharpWrapper mScDevice;
    private Context mContext;
    /**
     * Channel and dvrId keep the values from the last doDualtalk call; resetDualTalker and the
     * Handler bundles read them instead of method arguments.
     */
    private int Channel;
    private int dvrId;
    private boolean isFullTalk = false;
    private boolean isLongTouchDuaTalk = false;
    public static RaySharpDualTalkManager mLiveDualTalkManager;
    /**
     * At 16000 Hz with 2-byte mono samples, 960 bytes hold 480 samples, which is 30 ms of audio;
     * every start raises the recorder buffer to at least this size.
     */
    private int recBufSize = 960;
    private int sampleRateInHz = 16000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int encodingBitrate = AudioFormat.ENCODING_PCM_16BIT;

    private Thread threadRecord;

    private AudioRecord audioRecord;
    private AcousticEchoCanceler canceler;

    private boolean isDualTalking = false;

    /**
     * Volatile because the background start thread clears it while the caller's thread reads it to
     * reject a second start that arrives during setup.
     */
    private volatile boolean isStartingDualtalk = false;


    /**
     * Only the 960-byte capture loops in startDualtalkFull and the three-argument startDualtalk
     * assign it.
     */
    private byte[] audioData;  // 缓存最近一次录到的声音数据


    /**
     * Creates the instance on the first call and returns that same instance afterward, so every
     * screen shares one talk state.
     */
    public static RaySharpDualTalkManager getInstance()
    {
        if(mLiveDualTalkManager==null)
        {
            mLiveDualTalkManager = new RaySharpDualTalkManager();
        }
        return mLiveDualTalkManager;
    }


    /**
     * The Handler may be null, since every message send checks it first, but the wrapper must be
     * set, because all start and stop paths call it without a check.
     */
    public void init(Handler mChannelHandler,Context mContext, RaySharpWrapper sharpDevice)
    {
        this.mHandler = mChannelHandler;
        this.mContext = mContext;
        this.mScDevice = sharpDevice;
    }

    /**
     * Toggles a session on the caller's thread; because the start is synchronous, the calling
     * thread waits while the wrapper and the microphone are set up.
     */
    public void doDualtalk(int DvrId)
    {
        dvrId = DvrId;
        if(!isDualTalking)
        {
            startDualtalk(DvrId);
        }else
        {
            stopDualtalk(DvrId);
        }
    }

    /**
     * Start runs on a new thread because the device call and audio setup can block; stop runs on
     * the caller's thread. isDualTalking is set only after a successful start, so a second call
     * before that is ignored.
     */
    public void doDualtalk(final int DvrId, final int UseChannelDualtalk, final int channel, final boolean isFull, final boolean isIPC)
    {
        dvrId = DvrId;
        Channel = channel;
        isFullTalk = isFull;
        if(!isDualTalking)
        {
            if(isStartingDualtalk)
            {
                return;
            }
            isStartingDualtalk = true;
            new Thread()
            {
                public void run()
                {
                    try
                    {
                    // For example, UseChannelDualtalk=0 with isFull=true still goes to the
                    // three-argument startDualtalk, which turns on echo cancelling because
                    // isFullTalk was set true above.
                    if(UseChannelDualtalk==1)
                    {
                        if(isFull)
                        {
                            if(isIPC)
                            {
                                startDualtalk(DvrId,UseChannelDualtalk,channel);
                            }else
                            {
                                startDualtalkFull(DvrId,UseChannelDualtalk,channel);
                            }
                        }else
                        {
                            startDualtalkNew(DvrId,UseChannelDualtalk,channel);
                        }


                    }else
                    {
                        startDualtalk(DvrId,UseChannelDualtalk,channel);
                    }
                    }finally
                    {
                        // Cleared in finally so that an exception during start still lets a later
                        // call try again.
                        isStartingDualtalk = false;
                    }
                }


            }.start();
        }else
        {
            stopDualtalk(DvrId, channel);
        }
    }

    /**
     * Opens no AudioRecord: it only marks the session as talking, reports it with 0x00A3 and calls
     * liveMute with 0. holdOnToStartTalk's capture loop can run afterward because it needs
     * isDualTalking to be true.
     */
    private void startDualtalkNew(final int DvrId, int UseChannelDualtalk, int channel)
    {
        int ret = mScDevice.startDualTalkNew(DvrId, UseChannelDualtalk, channel);
        // Only -1 counts as failure; any other return value is treated as success.
        if(ret==-1)
        {//底层失败
            if(mHandler!=null)
            {
                Message message = mHandler.obtainMessage();
                message.what = 0x00A5;
                mHandler.sendMessage(message);//對講錯誤
            }
            return;
        }
        isDualTalking = true;
        if(mHandler!=null)
        {//required
            Message message = mHandler.obtainMessage();
            message.what = 0x00A3;
            message.arg1 = 1;
            message.arg2 = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("channel", channel);
            bundle.putInt("devid", DvrId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
        // Passes 0 here, while both stopDualtalk methods and holdOnToStartTalk pass -1.
        mScDevice.liveMute(DvrId,channel,0);

    }

    /** 全双工对讲 */
    private void startDualtalkFull(final int DvrId, int UseChannelDualtalk, int channel)
    {
        // Always enables echo cancelling on the recorder, whatever the value of isFullTalk.
        int ret = mScDevice.startDualTalkFull(DvrId, UseChannelDualtalk, channel);
        if(ret==-1)
        {//底层失败
            if(mHandler!=null)
            {
                Message message = mHandler.obtainMessage();
                message.what = 0x00A5;
                message.arg1 = 1;
                message.arg2 = 1;
                mHandler.sendMessage(message);//對講錯誤
            }
            return;
        }

        isDualTalking = true;
        if(mHandler!=null)
        {//required
            Message message = mHandler.obtainMessage();
            message.what = 0x065F;
            message.arg1 = 1;
            message.arg2 = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("channel", channel);
            bundle.putInt("devid", DvrId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        // getMinBufferSize returns a negative error code for unsupported parameters, which the 960
        // floor also replaces; a result of 640 becomes 960, while 1280 is kept.
        recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz,channelConfig,encodingBitrate);
        if(recBufSize<960)
        {
            recBufSize = 960;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,channelConfig , encodingBitrate,recBufSize);
        enableAcousticEchoCanceler();
        audioRecord.startRecording();
        // The snapshot lets this thread exit when a later start puts a new recorder in
        // audioRecord, so two loops never read at the same time.
        final AudioRecord record = audioRecord;
        threadRecord = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                byte[] bytes_pkg = new byte[960];
                int i = -1;
                // The loop ends when stop clears isDualTalking or nulls audioRecord; the same
                // buffer is reused each pass, so audioData always points at the array being filled
                // next.
                while(isDualTalking && audioRecord == record)
                {
                    // read returns the number of bytes read or a negative error code, and either
                    // is passed unchanged to sendRecordData as the length.
                    i = record.read(bytes_pkg, 0, 960);
                    audioData = bytes_pkg;
                    mScDevice.sendRecordData(bytes_pkg, i, DvrId);
                }
            }
        });
        threadRecord.start();
    }

    /**
     * The wrapper call gets only DvrId; UseChannelDualtalk is ignored, and channel is used only in
     * the success bundle.
     */
    private void startDualtalk(final int DvrId, int UseChannelDualtalk, int channel)
    {
        int ret = mScDevice.startDualTalk(DvrId);
        if(ret==-1)
        {//底层失败
            if(mHandler!=null)
            {
                Message message = mHandler.obtainMessage();
                message.what = 0x00A5;
                message.arg1 = 1;
                message.arg2 = 1;
                mHandler.sendMessage(message);//對講錯誤
            }
            return;
        }
        isDualTalking = true;
        if(mHandler!=null)
        {//required
            Message message = mHandler.obtainMessage();
            message.what = 0x065F;
            message.arg1 = 1;
            message.arg2 = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("channel", channel);
            bundle.putInt("devid", DvrId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz,channelConfig,encodingBitrate);
        if(recBufSize<960)
        {
            recBufSize = 960;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,channelConfig , encodingBitrate,recBufSize);
        if(isFullTalk)
        {
            enableAcousticEchoCanceler();
        }
        audioRecord.startRecording();
        final AudioRecord record = audioRecord;
        threadRecord = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes_pkg = new byte[960];
                int i = -1;
                while (isDualTalking && audioRecord == record) {
                    i = record
                            .read(bytes_pkg, 0, 960);
                    audioData = bytes_pkg;
                    mScDevice.sendRecordData(bytes_pkg, i, DvrId);
                }
            }
        });
        threadRecord.start();
    }


    /** 每一次長按都需要重啟錄音線程 */
    public void holdOnToStartTalk(final int DvrId, int channel)
    {
        // Calling it again while a press is active only resends the message and mute call, because
        // isLongTouchDuaTalk blocks a second recording thread.
        mScDevice.holdOnToStartTalk(DvrId);
        mScDevice.liveMute(DvrId,channel,-1);
        if(mHandler!=null)
        {//required
            Message message = mHandler.obtainMessage();
            message.what = 0x00A3;
            message.arg1 = 1;
            message.arg2 = 0;
            Bundle bundle = new Bundle();
            bundle.putInt("channel", channel);
            // The bundle carries the dvrId field from the last doDualtalk call, not the DvrId
            // argument.
            bundle.putInt("devid", dvrId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
        recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz,channelConfig,encodingBitrate);
        if(recBufSize<960)
        {
            recBufSize = 960;
        }
        // An existing recorder is reused; touchToStopDualTalk and the stop methods null it, so
        // each new press after those creates a fresh one.
        if(audioRecord==null)
        {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,channelConfig , encodingBitrate,recBufSize);
        }
        if(!isLongTouchDuaTalk&&audioRecord!=null)
        {
            audioRecord.startRecording();
            isLongTouchDuaTalk = true;
            threadRecord = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes_pkg = new byte[960];
                    int i = -1;
                    // This loop runs only while isDualTalking is true, which this method does not
                    // set; it needs a talk session already started.
                    while (isDualTalking && audioRecord != null) {
                        try {
                            // The audioRecord field is read on every pass instead of a snapshot,
                            // so nulling it in touchToStopDualTalk ends the loop; exceptions from
                            // read or send are logged and the loop keeps going.
                            i = audioRecord
                                    .read(bytes_pkg, 0, 960);
                            mScDevice.sendRecordData(bytes_pkg, i, DvrId);
                        }
                        catch (Exception e) {

                            Timber.e(e, "holdOnToStartTalk");
                        }
                    }
                }
            });
            threadRecord.start();
        }

    }


    /**
     * Releases the microphone but leaves isDualTalking true, so the session stays open and the
     * next holdOnToStartTalk can capture again.
     */
    public void touchToStopDualTalk(int DvrId, int channel)
    {
        if(mHandler!=null)
        {//required
            Message message = mHandler.obtainMessage();
            message.what = 0x00A3;
            message.arg1 = 1;
            message.arg2 = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("channel", channel);
            bundle.putInt("devid", dvrId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
        mScDevice.liveMute(DvrId,channel,0);
        mScDevice.touchToStopDualTalk(DvrId);
        if(audioRecord!=null)
        {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            threadRecord = null;
        }
        // Reset so that the next press starts a new recording thread.
        isLongTouchDuaTalk = false;
    }

    public void stopDualtalk(final int DvrId, int channel)
    {
        // Cleared first so that the capture loops see false and exit before the recorder is
        // stopped and released below.
        isDualTalking = false;
        if(mHandler!=null)
        {//required
            Message message = mHandler.obtainMessage();
            message.what = 0x00A3;
            message.arg1 = 0;
            message.arg2 = 0;
            Bundle bundle = new Bundle();
            bundle.putInt("channel", channel);
            bundle.putInt("devid", dvrId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
        mScDevice.liveMute(DvrId,channel,-1);
        mScDevice.stopDualTalk(DvrId);
        if(audioRecord!=null)
        {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            threadRecord = null;
        }
    }

    /**
     * Unlike the other starts, its success message carries no bundle, and its loop reads
     * recBufSize bytes per pass: a minimum size of 1280 gives 1280-byte chunks.
     */
    private void startDualtalk(final int DvrId) {
        int ret = mScDevice.startDualTalk(DvrId);

        if(ret==-1)
        {//底层失败
            if(mHandler!=null)
            {
                Message message = mHandler.obtainMessage();
                message.what = 0x00A5;
                message.arg1 = 1;
                message.arg2 = 1;
                mHandler.sendMessage(message);
            }
            return;
        }

        isDualTalking = true;

        if(mHandler!=null)
        {
            Message message = mHandler.obtainMessage();
            message.what = 0x00A3;
            message.arg1 = 1;
            message.arg2 = 1;
            mHandler.sendMessage(message);
        }


        recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz,channelConfig,encodingBitrate);
        if(recBufSize<960)
        {
            recBufSize = 960;
        }

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,channelConfig , encodingBitrate,recBufSize);
        audioRecord.startRecording();
        final AudioRecord record = audioRecord;

        threadRecord = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes_pkg = new byte[recBufSize];
                int i = -1;
                // Checks only the flag, so the loop keeps reading its captured record after that
                // recorder has been released, until isDualTalking becomes false.
                while (isDualTalking) {

                    i = record
                            .read(bytes_pkg, 0, recBufSize);

                    mScDevice.sendRecordData(bytes_pkg, i, DvrId);
                }
            }
        });

        threadRecord.start();
    }

    public void stopDualtalk(final int DvrId)
    {
        isDualTalking = false;
        if(mHandler!=null)
        {
            Message message = mHandler.obtainMessage();
            message.what = 0x00A3;
            message.arg1 = 0;
            message.arg2 = 0;
            mHandler.sendMessage(message);
        }
        // Always passes channel 0, because this overload has no channel parameter.
        mScDevice.liveMute(DvrId,0,-1);
        mScDevice.stopDualTalk(DvrId);
        if(audioRecord!=null)
        {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            threadRecord = null;
        }
    }




    /**
     * Does nothing when no session is active; otherwise it stops using the stored dvrId and
     * Channel.
     */
    public void resetDualTalker()
    {
        if(isDualTalking)
        {
            stopDualtalk(dvrId,Channel);
        }
    }
    public boolean isDualTalking() {
        return isDualTalking;
    }
    /**
     * Setting false ends the capture loops but neither releases the recorder nor tells the wrapper
     * to stop.
     */
    public void setDualTalking(boolean isDualTalking) {
        this.isDualTalking = isDualTalking;
    }

    // //////////////全双工对讲
    /** 開啓消除回聲 */
    private void enableAcousticEchoCanceler() {
        // The local variable hides the canceler field, so setAECEnabled and release never affect
        // this instance; it is enabled only when the platform reports the effect as available.
        AcousticEchoCanceler canceler = AcousticEchoCanceler.create(audioRecord
                .getAudioSessionId());
        if (AcousticEchoCanceler.isAvailable()) {
            canceler.setEnabled(true);
        }
    }

    public int getAudioSessionId()
    {
        if(audioRecord==null)
        {
            // Returns 0 when no recorder exists, which happens before a start and after any stop.
            return 0;
        }
        return audioRecord.getAudioSessionId();
    }

    public boolean isFullTalking() {
        return isFullTalk;
    }

    public void setFullTalking(boolean isFullTalk) {
        this.isFullTalk = isFullTalk;
    }

    /**
     * Returns the capture thread's buffer itself, which the next read overwrites, so its contents
     * can change while a caller uses it.
     */
    public byte[] getAudioData() {
        return audioData;
    }




    /** 判斷該設備是否支持回聲消除功能 */
    public static boolean isDeviceSupport() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * 初始化回声消除。
     * @param audioSession 录音会话标识
     * @return true：已启用回声消除。
     * */
    public boolean initAEC(int audioSession) {
        // Returns false without creating anything when a canceler already exists; release must run
        // first before a new session can be attached.
        if (canceler != null) {
            return false;
        }
        canceler = AcousticEchoCanceler.create(audioSession);
        canceler.setEnabled(true);
        return canceler.getEnabled();
    }

    /** 设置是否启用回声消除 */
    public boolean setAECEnabled(boolean enable) {
        // Returns false when initAEC has not created a canceler or after release.
        if (null == canceler)
            return false;
        canceler.setEnabled(enable);
        return canceler.getEnabled();
    }

    /** 释放回声消除资源 **/
    public boolean release() {
        // The field is cleared after release, so initAEC can create a new canceler afterward.
        if (null == canceler)
            return false;
        // Disables the effect before releasing it, then clears the field.
        canceler.setEnabled(false);
        canceler.release();
        canceler = null;
        return true;
    }








}
