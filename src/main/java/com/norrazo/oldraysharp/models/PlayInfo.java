package com.norrazo.oldraysharp.models;

/**
 * Message codes fall in bands by phase: 0s for connection, 100s for login, 200s for preview, 300s
 * for record playback, 1000s for search. Entries are not in numeric order, so look values up
 * through getValue rather than ordinal().
 */
public enum PlayInfo {
    //连接相关
    NetMsgConnectStart(0), //连接开始
    NetMsgConnectSuccess(1),//连接成功
    NetMsgConnectFail(2),//连接失败
    NetMsgConnectClosed(3),//连接关闭
    //发送login信息
    NetMsgLoginRequest(100),//发送login信息
    NetMsgLoginSuccess(101),//登陆成功
    NetMsgLoginUserLogined(102),//用户已登陆
    NetMsgLoginNoUserName(103),//无此用户名
    NetMsgLoginPasswordError(104),//密码错误
    NetMsgLoginFail(105),//登陆失败
    NetMsgLoginNoRight(106),//没有登陆权限
    NetMsgIpFilter(107),//不在IP白名单里
    NetMsgOverMaxUser(108),//超过最大登陆用户数
    //预览播放 一系列数据流
    NetTypeP2P(121),//p2p
    NetTypeP2PRelay(122),//p2p跳转
    NetMsgPreviewWaitLogin(200),//等待服务器返回登陆数据
    NetMsgPreviewOpenStream(201),//打开流
    NetMsgPreviewOpenStreamSuccess(202),//打开流成功
    NetMsgPreviewOpenStreamFail(203),//打开流失败
    NetMsgPreviewStreamClosed(204),//与服务器的流关闭
    NetMsgPreviewDevOffLine(205),//设备掉线
    NetMsgPreviewDevOnLine(206),//设备在线
    NetMsgPreviewCloseVideo(207),//发送关闭视频
    NetMsgPreviewMaxPrevNumErr(208),//协议：仅供修改预览上限
    //录像播放
    NetMsgRecordPlayClosed(300),//录像回放关闭
    NetMsgRecordPlayNoData(301),//无录像回放数据
    NetMsgRecordPlayWaitLogin(302),//等待服务器返回登陆数据，建立IPC链接
    NetMsgRecordPlayOpenStream(303),//请求服务器打开流，播放录像数据
    NetMsgRecordPlayOpenStreamSuccess(304),//请求服务器打开流成功
    NetMsgRecordPlayOpenStreamFail(305),//请求服务器打开流失败
    NetMsgRecordPlayMutexPlayback(322),//正在备份
    //搜索
    NetMsgSearchMonthDone(1001),//按月/日备份，搜索结束
    NetMsgSearchDayDone(1002),
    //错误报告
    NetMsgCrashReport(2001),

    MsgDevStatReport(190),
    MsgRemoteCHStatusReq(611),

    PlayMsgMediaEnd(9999);

    /**
     * Any constant declared without an argument would keep value at 0, the same as
     * NetMsgConnectStart. Every shown constant passes a code explicitly.
     */
    PlayInfo() {
    }

    PlayInfo(int cmd) {
        value = cmd;
    }

    public int getValue() {
        return value;
    }

    /**
     * Package-private and not final, so code in this package could change a constant's code for
     * the whole process.
     */
    int value; //消息类型
}
