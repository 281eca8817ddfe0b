/*
 * Holds app-wide settings as static fields: fixed feature switches, default login values, short
 * prefixes that identify kinds of device ID, numeric codes for connection kinds, and a few values
 * that can change at run time. The storage directory fields start as null. Each one is filled in
 * by a setter that joins a root path, a name given by the caller and a fixed subfolder, and each
 * getter returns null until its setter has run. RaySharpAPI's static initializer reads
 * CPU_ENABLED_NEON and DisabledNeonLibraryPath, so they must be set before that class is first
 * used.
 */
package com.norrazo.oldraysharp;

import android.os.Environment;

/*
 * @packageName com.norrazo.oldraysharp
 * @className RaySharpConstants
 * @desc 常量参数类
 */
public class RaySharpConstants {

    /**
     * No setter exists for this field, so it stays null unless code assigns it directly.
     */
    public static String P2PStartupDir = null;
    public static String RecordVideoDir = null;
    public static String SnapshotImageDir = null;
    public static String CrashLogDir = null;
    /**
     * As a static final String literal it is a compile-time constant that is copied into every
     * class that reads it, so changing it means rebuilding those classes as well.
     */
    public static final String DefaultPassword = "000000";  //用户默认密码
    public static String EyeHomeDBDir = null;
    /**
     * Both roots are computed once, when the class initializes, from the Android Environment API.
     * They have no trailing separator, so the setters below need names that begin with a slash.
     */
    public static  final String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static  final String DataDir = Environment.getDataDirectory().getAbsolutePath();
    /**
     * Final boolean switches like this are compile-time constants, so branches guarded by them can
     * be dropped at build time, and changing one needs a rebuild of every class that reads it.
     */
    public static  final boolean isHelpInMenu = true;
    /**
     * Not final, unlike most switches here, so it can be changed at run time, but only a change
     * made before RaySharpAPI loads has any effect.
     */
    public static boolean CPU_ENABLED_NEON = true;
    /**
     * Used only when NEON is disabled, as the single library name passed to System.loadLibrary.
     */
    public static String DisabledNeonLibraryPath = "ffmpeg";
    public static final boolean SUPPORT_BAIDU_PUSH = false;
    public static final boolean SUPPORT_TK_PUSH   =false;
    /**
     * Mutable, unlike PORT_DEF_VALUE, which holds the same number as a String.
     */
    public static int TK_P2P_PORT = 9000;   // TK P2P传输的端口
    public static final boolean SUPPORT_MULTI_LANGUAGE = true;  // 多语言
    public static final boolean CHANGE_DEFAULT_PASSWORD = false;    // 修改设备默认密码
    public static final boolean SUPPORT_TK_P2P = true;

    public static final boolean SUPPORT_CONFIG = false; //是否支持本地参数配置
    public static final boolean SUPPORT_DDNSID = true;  //是否支持DDNSID功能
    public static final boolean SUPPORT_AMAZON_PUSH = true; //是否支持亚马逊推送
    public static final boolean SUPPORT_LT_P2P = false;  //P2P库开关
    public static final boolean SUPPORT_VVSEE_P2P = true;   //P2P库开关
    public static final boolean SUPPORT_LOREX_P2P = false;   //P2P库开关
    public static final boolean SUPPORT_SHANYUN_P2P = false;   //P2P库开关
    public static final String PORT_DEF_VALUE = "9000";// 端口默认值
    public static final String USER_NAME = "ACME";
    public static final String USER_DEF_VALUE = "admin";// 用户名默认值
    public static final String PSW_DEF_VALUE = "";// 密码默认值
    public static final int TYPE_DDNSID = 0;
    public static final String FLAG_LT_P2P = "ai"; //P2P设备的标识
    public static final String FLAG_SHANYUN_P2P = "KMC"; //P2P设备的标识
    public static final String FLAG_SHANYUN_P2P_T = "KM"; //P2P设备的标识
    public static final String FLAG_VV_P2P = "CHA"; //P2P设备的标识
    public static final String FLAG_VV_P2P_LZV = "LZV"; //P2PV设备的标识
    public static final String FLAG_IVV_P2P = "RSV";    //P2PV设备的标识
    /**
     * Each long flag has a two-letter form that is its own prefix, such as CH for CHA or KO for
     * KOCG, so a prefix test against the short form also matches the long one.
     */
    public static final String FLAG_VV_P2P_T = "CH"; //P2P设备的标识
    public static final String FLAG_VV_P2P_LZV_T = "LZ"; //P2PV设备的标识
    public static final String FLAG_IVV_P2P_T = "RS";    //P2PV设备的标识
    public static final String FLAG_SHANYUN2_P2P ="KOCG";// P2P设备的标识
    public static final String FLAG_SHANYUN2_P2P_T ="KO";// P2P设备的标识


    /**
     * Unlike the upper-case flags above, this one is lower case, so a case-sensitive comparison
     * does not treat it like them.
     */
    public static final String FLAG_DDNSID = "sn";      //P2P设备的标识
    public static final int P2P_TYPE_LOREX = 1;
    public static final int P2P_TYPE_LANGTAO = 2;
    public static final int P2P_TYPE_TUTK = 3;
    public static final int P2P_TYPE_VVSEE = 4;
    public static final int P2P_TYPE_IVVSEE = 4;
    public static final int P2P_TYPE_SHANYUN = 6;

    public static final boolean AUTHORITY_LIMITE = true;
    public static final boolean isClearVu = false;

    public static final String VERSION_INFO = "http://172.18.6.28:8080/myapp/update_version.xml";   //版本信息对应的更新链接
    public static final String LOCATION_IP = "127.0.0.1";
    public static final boolean isUseVideoActive = false;               //视频激活信息
    public static final int LoginClientType = 0;
    public static final boolean isShowDVR = true;                      //是否分开DVR显示
    public static final boolean isAbleAddDeviceInChannelSel = true;     //是否可以在通道选择里面添加设备
    public static final boolean isShowPushDialog = true;               //推送错误提示时，是否显示弹框
    public static final boolean isUseExitAppToast = true;               //按两次退出的时候是否显示,true:显示;false:不显示
    public static final boolean PASSWD_CAN_NULL = false;                 //设备密码是否允许为空
    public static final boolean CHECK_PASSWD_RIGHT = false;             //是否检查密码权限登录
    public static final boolean CHECK_DEVICE_PRODUCT_NAME = false;      //是否检查设备型号名称
    public static final boolean isShowHelp = false;                     //是否显示帮助界面
    public static final boolean isUseDefaultSubStream = false;          //设置默认使用子码流进行直播播放, 包含直播和单路预览
    public static final boolean isShowFullVideoWindow = true;          //是否显示点击即可全屏功能
    public static final boolean isShowLiveStopBtn = false;              //是否显示单个视频窗口中间停止按钮
    public static final boolean isShowLiveAllPlayTypeBtn = false;       //是否显示视频播放控制中全窗口和窗口按钮
    public static final boolean isShowLivePlayTypeBtn = true;           //是否显示视频播放控制中窗口按钮
    public static final boolean isShowFavoriteBtn = false;               //是否显示视频播放控制中收藏按钮
    public static final boolean isDeleteCodeIcon = false;                //是否删除码流图标, true:删除;false:不删除
    public static final boolean isShowPlaybackTypeBtn = true;           //是否在回放的时候显示回放类型按钮(按时间还是按事件回放)
    public static final boolean isPlaybackMutex = true;               //是否将回放和直播做为一个独立模块
    public static final boolean isShowLiveStopAllBtn = true;           //是否显示关闭所有视频播放按钮
    public static final boolean isUseUserManager = false;               //是否是用户模式
    public static final boolean isUseWiFiLogin = false;                 //是否显示Wifi设置
    public static final boolean isUseSeeInPhotoAlbum = false;           //是否可以在相册查看图片

    public static final boolean isGoToLive = true;                       //是否开启主页面为直播页面
    public static final boolean isShowLivePTZBtn = true;                //是否显示云台控制按钮
    public static final boolean isShowLiveGoBackBtn = true;            //显示点击单个窗口退出全屏按钮
    public static final boolean isUseOnlyIpLogin = false;               //录像回放等详细界面登录时是否只支持ip登录方式
    public static final boolean isSupportBatCam = false;
    public static final boolean isImpData = false;                      //是否支持导入数据
    public static final boolean isExpData = false;                      //是否支持导出数据
    public static final boolean isUseMainStreamInFullScreen = false;    //默认使用主码流进行全屏播放
    public static final boolean isCustomTable = false;                  //是否是可选表格
    public static final boolean isUseFishEyes = false;                  //是否支持通用鱼眼
    public static final boolean isTable = false;                        //是否是有表格
    public static final boolean isPasswordNotNull = true;              //设备登录是否不允许密码为空
    public static final boolean isSupportLoginOrRepair = false;
    public static final boolean isUseCloud = true;
    public static final boolean isUseLockScreen = false;
    public static final boolean isAddTitleInTab = true;                //在Tab中是否显示标题
    public static final boolean isAddTitleNotInTab = false;                 //在Tab外是否显示标题
    public static final boolean isChangeTabletConfig = true;              //在平板中是否使用Phone的参数配置
    public static final boolean isUsePlaybackDoubleStream = true;        //是否使用回放的双码流播放方式
    public static final boolean isEntryByIDFirst = true;               //登录界面是否根据ID登录作为第一显示
    public static final boolean isStopPushServer = false;               //是否暂不使用推送服务
    public static final String DEVICE_LOGIN_FINISH_ACTION = "DeviceLoginFinishAction";
    /**
     * The minimum and maximum are equal, so any check that uses both accepts only passwords of
     * exactly six characters.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 6;
    /**
     * Because this is false, code that only applies the bounds when it is true leaves password
     * length unchecked.
     */
    public static final boolean PASSWORD_LENGTH_LIMITE = false;
    public static final boolean isUsePushMsgFormat = false;
    public static final boolean isDeletePushIDEdit = true;
    public static final boolean isShowPushCannotBeUseDialog = false;
    public static final String REG_USER_URL = "https://uat-cs.example/rest/bean/GLOBEX/v1/CloudServices/createNewUser";     //用于注册用户
    public static final String HttpServerURL = "http://www.httpdns.example";

    /* 通讯录界面*/
    public static final boolean isContact = false;
    /* 本地设置界面*/
    public static final boolean isSupportLocalSetting = false;
    public static final boolean isUseBackgroundPicture = false;
    public static final boolean isUseButtonBackground = false;
    public static final boolean isUserDualTalkBtn = true;
    public static final boolean isUserSoundBtn = true;
    public static final boolean isUseBugly = false;                  //是否使用Bugly
    public static final boolean isOWL = false;
    public static final boolean isSendVideoCount = false;          //是否发送VideoCount
    public static final boolean isPlaybackBGIsWhite = false;       //回放背景色是否为白色
    public static final boolean isUsedTerms = false;               //是否使用使用条约
    public static final boolean isNotUseHelp = false;                  //是否关闭使用帮助

    public static final boolean isUsedDeleteBar = true;               //播放视频时，是否使用左滑进行删除

    public static final boolean isUsedChangeVideoScale = true;               //用于设置视频双击的时候是否改变长宽比例

    public static final boolean isUsedLiveZoom = true;

    public static final boolean isUseRemoteSetting = false;              //用于设置相关的界面，如用户管理，系统信息等

    public static final boolean isUseRegNewUser = false;              //是否使用注册新用户

    public static final boolean isUseShareFunction = true; //是否拥有分享功能，false：没有分享功能
    public static final boolean isUsedCustomOrientationListener = true; //是否使用转屏监听，true:使用自定义监听 false:使用系统的监听

    public static final boolean isUseCustomStreamSet = false; //设置码流设置是否使用过独立的设置

    public static final boolean isImportAndExpertQR = false;           //false:不显示按钮,true:显示按钮

    public static final boolean isUpdateVersion = false;           //是否进行版本升级,true:进行版本升级,false:不进行版本升级

    public static final boolean isUseQRLogin = true;

    public static final boolean isUsePrivacyPolicy = true;

    /**
     * These two are plain mutable flags that default to false, so they read false until some code
     * sets them at run time.
     */
    public static boolean isFishEyeMode;

    public static boolean isUseHardwareDecode;

    /**
     * Returns null until setRecordVideoDir has been called.
     */
    public static String getRecordVideoDir() {
        return RecordVideoDir;
    }

    /**
     * For example, with a storage root of /storage/emulated/0 and the argument "/MyApp", the
     * result is "/storage/emulated/0/MyApp/record/". The argument is not checked, so null would
     * put the text "null" into the path.
     */
    public static void setRecordVideoDir(String recordVideoDir) {
        RecordVideoDir = SDCARDPATH + recordVideoDir + "/record/";
    }

    /**
     * Returns null until setSnapshotImageDir has been called.
     */
    public static String getSnapshotImageDir() {
        return SnapshotImageDir;
    }

    public static void setSnapshotImageDir(String snapshotImageDir) {
        // The result always ends in "/images/", so callers can add a file name straight onto it.
        SnapshotImageDir = SDCARDPATH + snapshotImageDir + "/images/";
    }

    /**
     * Returns null until setCrashLogSaveDir has been called.
     */
    public static String getCrashLogSaveDir() {
        return CrashLogDir;
    }

    public static void setCrashLogSaveDir(String crashLogDir) {
        // Like the other directory setters, this joins the storage root, the given name and a
        // fixed subfolder, here "/crashlog/".
        CrashLogDir = SDCARDPATH + crashLogDir + "/crashlog/";
    }

    /**
     * Returns null until setEyehomedbdir is given a non-blank value.
     */
    public static String getEyehomedbdir() {
        return EyeHomeDBDir;
    }

    public static void setEyehomedbdir(String eyehomedbdir) {
        // Null or blank input is ignored and leaves any earlier value in place. The check trims,
        // but the stored value does not, so surrounding spaces in a non-blank name are kept.
        if(eyehomedbdir != null && !eyehomedbdir.trim().equals("")) {
            // Unlike the other setters, this one uses the data directory root and adds no
            // subfolder or trailing slash; for example, "/x.db" becomes DataDir followed by
            // "/x.db".
            EyeHomeDBDir = DataDir + eyehomedbdir;
        }
    }
}
