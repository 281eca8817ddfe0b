/*
 * Build-time configuration holder: static flags switch app features on or off, and constants
 * define P2P provider codes, ID flag strings, login defaults and password bounds. A few mutable
 * fields hold runtime state and storage directories. The directory fields start null and are
 * filled by the set methods, which join a storage root read once at class load with a package name
 * that the caller passes. The matching get methods only return what was last set. Everything is
 * static, so this state is shared across the whole process.
 */
package com.norrazo.raysharp.widgets;

import android.os.Environment;

/**
 * Final boolean and int fields initialised with literals are compile-time constants that Java
 * inlines into the classes that read them, so changing one requires recompiling those callers, not
 * just this class.
 */
public class ApplicationAttr {
    public static final boolean isOWL                         = false;

    public static final boolean isPlaybackMutex               = true;

    public static final boolean isShowPlaybackTypeBtn         = true;
    public static final boolean isClearVu                     = false;
    public static final boolean isUseQRLogin                  = true;
    public static final boolean isSendVideoCount              = false;

    public static final boolean isUseFishEyes                 = false;

    public static final boolean CHANGE_DEFAULT_PASSWORD       = false;

    public static final boolean isGoToLive                    = true;

    public static final boolean isShowDVR                     = true;
    public static final boolean isUseCloud                    = true;
    public static final boolean isUseVideoActive              = false;

    public static final String HttpServerURL                  = "http://www.server.example";
    public static final boolean SUPPORT_TK_P2P                = true;
    public static final boolean isUpdateVersion               = false;

    public static final boolean isSupportLoginOrRepair        = false;

    public static final boolean PASSWORD_LENGTH_LIMITE        = false;

    public static final int LoginClientType                   = 0;

    public static final boolean isImportAndExpertQR           = false;

    public static final boolean isExpData                     = false;

    public static final boolean isImpData                     = false;

    public static final boolean isSupportBatCam               = false;

    public static final boolean SUPPORT_CONFIG                = false;

    /**
     * Mutable, unlike PORT_DEF_VALUE below, which repeats the same number as text; changing one at
     * run time does not update the other.
     */
    public static int TK_P2P_PORT                             = 9000;
    public static final String PORT_DEF_VALUE                 = "9000";

    public static final int P2P_TYPE_LOREX                    = 1;
    public static final int P2P_TYPE_LANGTAO                  = 2;
    public static final int P2P_TYPE_TUTK                     = 3;
    public static final int P2P_TYPE_VVSEE                    = 4;
    public static final int P2P_TYPE_IVVSEE                   = 4;
    public static final int P2P_TYPE_SHANYUN                  = 6;

    /**
     * Each constant ending in _T equals the first two characters of the longer flag it pairs with,
     * for example CH for CHA, RS for RSV and KO for KOCG.
     */
    public static final String FLAG_VV_P2P                    = "CHA";
    public static final String FLAG_IVV_P2P                   = "RSV";
    public static final String FLAG_LT_P2P                    = "ai";
    public static final String FLAG_SHANYUN_P2P               = "KMC";
    public static final String FLAG_VV_P2P_T                  = "CH";
    public static final String FLAG_IVV_P2P_T                 = "RS";
    public static final String FLAG_SHANYUN_P2P_T             = "KM";
    public static final String FLAG_SHANYUN2_P2P_T            = "KO";
    public static final String FLAG_SHANYUN2_P2P              = "KOCG";
    public static final String FLAG_VV_P2P_LZV_T              = "LZ";
    public static final String FLAG_VV_P2P_LZV                = "LZV";
    public static final String FLAG_DDNSID                    = "sn";

    public static final String LOCATION_IP                    = "127.0.0.1";
    public static final String USER_DEF_VALUE                 = "admin";
    public static final String PSW_DEF_VALUE                  = "";

    public static final String DEVICE_LOGIN_FINISH_ACTION     = "DeviceLoginFinishAction";
    public static final boolean isTable                       = false;
    public static final boolean isCustomTable                 = false;
    public static final boolean isDeletePushIDEdit            = true;
    public static final boolean isShowLiveGoBackBtn           = true;
    public static final boolean isUseDefaultSubStream         = false;
    public static final boolean isUseCustomStreamSet          = false;
    public static final boolean isUsedChangeVideoScale        = true;
    public static final boolean isDeleteCodeIcon              = false;

    public static final boolean isUseMainStreamInFullScreen   = false;

    public static final boolean isShowPushCannotBeUseDialog   = false;
    public static final boolean isUsedTerms                   = false;
    public static final boolean isEntryByIDFirst              = true;

    public static final boolean isUseSeeInPhotoAlbum          = false;

    public static final boolean isShowFavoriteBtn             = false;

    public static final boolean isAbleAddDeviceInChannelSel   = true;

    /**
     * Not final: this field, isUseHardwareDecode, CPU_ENABLED_NEON, TK_P2P_PORT,
     * DisabledNeonLibraryPath and the directory paths can be reassigned at run time, and every
     * reader in the process sees the change.
     */
    public static boolean isFishEyeMode                       = false;

    /**
     * No initialiser, so it reads false until some code assigns it.
     */
    public static boolean isUseHardwareDecode;

    public static final boolean isShowLiveStopBtn             = false;
    public static final boolean isShowLivePlayTypeBtn         = true;
    public static final boolean isShowLiveAllPlayTypeBtn      = false;
    public static final boolean isShowLivePTZBtn              = true;
    public static final boolean isShowLiveStopAllBtn          = true;
    public static final boolean isShowFullVideoWindow         = true;
    public static final boolean isUsePlaybackDoubleStream     = true;

    public static final boolean isUseUserManager              = false;
    public static final boolean isUseOnlyIpLogin              = false;
    public static final boolean isUseWiFiLogin                = false;
    public static final boolean isHelpInMenu                  = true;
    public static final boolean isUseRemoteSetting            = false;
    public static final boolean isUseExitAppToast             = true;
    public static final boolean isUseShareFunction            = true;
    public static final boolean SUPPORT_DDNSID                = true;
    public static final boolean isUserDualTalkBtn             = true;
    public static final boolean isUserSoundBtn                = true;
    public static final boolean isUsedDeleteBar               = true;
    public static final boolean isUsedLiveZoom                = true;
    public static final boolean isChangeTabletConfig          = true;
    public static final boolean isUsedCustomOrientationListener = true;
    public static final boolean isUsePrivacyPolicy            = true;
    public static final boolean isUseRegNewUser               = false;
    public static final boolean isSupportLocalSetting         = false;
    public static final boolean isNotUseHelp                  = false;
    public static final boolean isShowPushDialog              = true;
    public static final boolean isUseButtonBackground         = false;
    public static final boolean isContact                     = false;
    public static final boolean isShowHelp                    = false;

    public static final boolean isAddTitleInTab               = true;
    public static final boolean isUseBugly                    = false;
    public static final boolean isAddTitleNotInTab            = false;

    public static final boolean isUseBackgroundPicture        = false;

    public static final boolean isPlaybackBGIsWhite           = false;

    public static final boolean isUsePushMsgFormat            = false;

    public static final boolean isStopPushServer              = false;
    public static final boolean isUseLockScreen               = false;

    public static final boolean isPasswordNotNull             = true;

    public static final boolean SUPPORT_TK_PUSH               = false;
    public static final boolean SUPPORT_MULTI_LANGUAGE        = true;

    public static boolean CPU_ENABLED_NEON                    = true;
    public static final boolean AUTHORITY_LIMITE              = true;
    public static final boolean PASSWD_CAN_NULL               = false;

    /**
     * In this configuration Baidu and Amazon push and VVSEE P2P are switched on, while LT, Shanyun
     * and Lorex P2P are switched off.
     */
    public static final boolean SUPPORT_BAIDU_PUSH            = true;
    public static final boolean SUPPORT_AMAZON_PUSH           = true;
    public static final boolean SUPPORT_LT_P2P                = false;
    public static final boolean SUPPORT_SHANYUN_P2P           = false;
    public static final boolean SUPPORT_VVSEE_P2P             = true;
    public static final boolean SUPPORT_LOREX_P2P             = false;


    /**
     * Minimum and maximum are both 6, so any check using the pair accepts only passwords of
     * exactly six characters; DefaultPassword below has that length.
     */
    public static final int PASSWORD_MAX_LENGTH               = 6;
    public static final int PASSWORD_MIN_LENGTH               = 6;

    public static final String USER_NAME                      = "VENDOR";
    public static final boolean CHECK_PASSWD_RIGHT            = false;
    public static final boolean CHECK_DEVICE_PRODUCT_NAME     = false;

    public static final String DefaultPassword                = "000000";
    public static final String VERSION_INFO                   = "http://172.18.6.28:8080/myapp/update_version.xml";
    /**
     * Null until setRecordVideoDir is called. The same holds for SnapshotImageDir, CrashLogDir and
     * EyeHomeDBDir with their setters, while no method in this class assigns P2PStartupDir.
     */
    public static String                                   RecordVideoDir;

    public static final String REG_USER_URL = "https://uat-cs.cloud.example/rest/bean/vendor/v1/CloudServices/createNewUser";
    /**
     * Both roots are read from Environment once, when the class is first loaded, and every
     * directory built by the set methods below starts from one of them.
     */
    public static final String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DataDir = Environment.getDataDirectory().getAbsolutePath();
    public static String                                   SnapshotImageDir;
    public static String                                   CrashLogDir;
    public static String                                   EyeHomeDBDir;
    public static String                                   P2PStartupDir;
    public static String                                   DisabledNeonLibraryPath = "ffmpeg";

    /**
     * Returns whatever setRecordVideoDir last stored, or null before the first call.
     */
    public static String getRecordVideoDir() {
        return RecordVideoDir;
    }

    public static void setRecordVideoDir(String packageName) {
        // No separator is inserted, so packageName must begin with one: if SDCARDPATH were
        // /storage/emulated/0 and packageName /com.app, the result would be
        // /storage/emulated/0/com.app/record/. A null argument is not rejected and becomes the
        // text null in the path.
        RecordVideoDir = SDCARDPATH + packageName + "/record/";
    }

    public static String getSnapshotImageDir() {
        return SnapshotImageDir;
    }

    public static void setSnapshotImageDir(String packageName) {
        // Same pattern as setRecordVideoDir with an images subfolder: no separator is inserted and
        // null is not rejected.
        SnapshotImageDir = SDCARDPATH + packageName + "/images/";
    }

    public static String getCrashLogSaveDir() {
        return CrashLogDir;
    }

    public static void setCrashLogSaveDir(String packageName) {
        // Same construction with crashlog as the last segment; the trailing slash lets callers
        // append a file name directly.
        CrashLogDir = SDCARDPATH + packageName + "/crashlog/";
    }

    /**
     * Returns the database directory stored by setEyehomedbdir, or null if that setter has never
     * accepted a name.
     */
    public static String getEyehomedbdir() {
        return EyeHomeDBDir;
    }

    public static void setEyehomedbdir(String packageName) {
        // Unlike the other setters, this one ignores null, empty and whitespace-only names and
        // keeps the previous value, so a bad argument cannot clear an earlier path.
        if (packageName == null || packageName.trim().equals("")) {
            return;
        }
        // No trailing slash is added here, unlike the storage paths: with DataDir /data and
        // packageName /com.app the result is /data/com.app.
        EyeHomeDBDir = DataDir + packageName;
    }

    public static final int TYPE_DDNSID = 0;
}
