/*
 * Serializable set of user permissions. It holds a bit field of settings rights, on/off switches
 * for preview, playback, backup and PTZ control with a per-channel bit mask for each, extended
 * mask arrays, and stream-type rights.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class UserRightParam implements Serializable {
    private static final long serialVersionUID = 1234567890L;

    public long UserSetRight;			//Bit【0】，本地设置；Bit【1】，硬盘管理；	Bit【2】，：报警设置；	Bit【3】：录像设置；	Bit【4】，解码器设置；	Bit【5】，云台设置；Bit【6】，网络设置；	Bit【7】，异常设置	Bit【8】，时间设置(Bit【9】解码器操作；Bit【10】颜色设置；Bit【11】顺序遍历；Bit【12】电视墙设置；Bit【13】邮件参数设置；Bit【14】平台设置；Bit【31】云台

    public int UserPreview;			//是否开启预览控制：0,1;
    /**
     * Following the field comment, access to channel n is bit n, so channel 3 is tested with
     * PreviewChannel & (1L << 3), a mask of 8.
     */
    public long PreviewChannel;		//预览权限0-31对应0-31通道	
    public int UserPlayBack;			//是否开启远程回放：0,1
    public long PlayBackChannel;		//远程回放权限0-31对应0-31通道
    public int UserBackup;	
    public long BackupChannel;
    public int UserPtzControl;
    public long PtzControlChannel;

    /**
     * The four array fields start null; nothing in this class allocates them.
     */
    public long[] PreviewChannelEX;		//预览权限扩充，该成员变量对应通道号0-31
    public long[] PlayBackChannelEX;		//远程回放权限扩充，该成员变量对应通道号0-31
    public long[] BackupChannelEX;
    public long[] PtzControlChannelEX;

    public int MainStream;                    //音视频主码流权限  1为其权限
    public int MobileStream;                    //手机码流权限  1为其权限
    public int SbuStream;                        //第三码流（未用）  1为其权限
    public int Reser;
}
