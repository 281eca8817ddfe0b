/*
 * Maps named connection, login, preview, record-playback, search and report events to fixed
 * integer codes, which getValue returns. Codes are grouped by hundreds but not declared in numeric
 * order, so ordinal() does not match the code.
 */
package com.norrazo.raysharp.models;

public enum PlayInfo {

    NetMsgConnectStart(0),
    NetMsgConnectSuccess(1),
    NetMsgConnectFail(2),
    NetMsgConnectClosed(3),

    NetMsgLoginRequest(100),
    NetMsgLoginSuccess(101),
    NetMsgLoginUserLogined(102),
    NetMsgLoginNoUserName(103),
    NetMsgLoginPasswordError(104),
    NetMsgLoginFail(105),
    NetMsgLoginNoRight(106),
    NetMsgIpFilter(107),
    NetMsgOverMaxUser(108),
    NetTypeP2P(121),
    NetTypeP2PRelay(122),

    NetMsgPreviewWaitLogin(200),
    NetMsgPreviewOpenStream(201),
    NetMsgPreviewOpenStreamSuccess(202),
    NetMsgPreviewOpenStreamFail(203),
    NetMsgPreviewStreamClosed(204),
    NetMsgPreviewDevOffLine(205),
    NetMsgPreviewDevOnLine(206),
    NetMsgPreviewCloseVideo(207),
    NetMsgPreviewMaxPrevNumErr(208),

    NetMsgRecordPlayClosed(300),
    NetMsgRecordPlayNoData(301),
    NetMsgRecordPlayWaitLogin(302),
    NetMsgRecordPlayOpenStream(303),
    NetMsgRecordPlayOpenStreamSuccess(304),
    NetMsgRecordPlayOpenStreamFail(305),

    NetMsgRecordPlayMutexPlayback(322),
    NetMsgSearchMonthDone(1001),
    NetMsgSearchDayDone(1002),
    NetMsgCrashReport(2001),
    MsgDevStatReport(190),
    MsgRemoteCHStatusReq(611),
    /**
     * 1000 * 9 + 999 evaluates to 9999.
     */
    PlayMsgMediaEnd(1000 * 9 + 999);

    int value;

    public int getValue() {
        return value;
    }

    PlayInfo(int value) {
        this.value = value;
    }

    /**
     * Leaves value at its default of 0; every constant above passes a code, so each one uses the
     * one-argument constructor.
     */
    PlayInfo() {

    }
}
