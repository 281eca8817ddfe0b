/*
 * Holds application-wide settings as static members: most are compile-time feature switches,
 * defaults and identifier prefixes that other classes read directly, while a few mutable fields
 * keep runtime state such as the TK P2P port, decoding options and storage directories. The
 * directory setters build absolute paths by appending a caller-given relative folder to the
 * external-storage root or the data directory, both captured once when the class is initialized.
 * The matching getters return whatever was last stored, or null before any setter has run. Because
 * the final primitive and String constants are constant expressions, Java inlines them into the
 * classes that read them, so changing one needs those classes recompiled.
 */
package com.norrazo.oldraysharp.widgets;

import android.os.Environment;

/**
 * 
 * 通用配置文件
 * 
 */
public class ApplicationAttr {
	
	public final static int TYPE_DDNSID = 0;
	
	/**
	 * 云控高级用户权限
	 */
	public static final boolean AUTHORITY_LIMITE = true;
	/**
	 * 是否支持云平台
	 */
	public static final boolean isUseCloud = true;
	
	/**
	 * 是否支持使用推流语音对讲
	 */
	public static final boolean isUsePushMsgFormat = false;
	/**
	 * 是否使用修改密码
	 */
	public final static boolean CHANGE_DEFAULT_PASSWORD= false;
	
	/**
	 * 是否需要判断已安装的apk名称是否正确
	 */
	public final static boolean CHECK_DEVICE_PRODUCT_NAME= false;
	
	/**
	 * 密码是否限制长度   如果 false 无限制
	 */
	public final static boolean PASSWORD_LENGTH_LIMITE = false ;
	
	/**
	 * 是否可以省略V
	 */
	public final static boolean CHECK_PASSWD_RIGHT = false ;
	
	/**
	 * 密码是否可以为空
	 */
	public final static boolean PASSWD_CAN_NULL = false ;
	
	/**
	 * 是否支持鱼眼
	 * 
	 */
	public final static boolean isUseFishEyes = false ; 
	
	/**
	 * 是否支持语言切换
	 */
	public final static boolean  SUPPORT_MULTI_LANGUAGE = true ;
	
	/**
	 * 是否支持直接配置模式
	 */
	public final static boolean SUPPORT_CONFIG = false;
	
	// 登陆客户端类型
	public static final int LoginClientType = 0; // 0为标准
	
	
	/**
	 * Like the other final booleans here, these flags are fixed at build time: code can branch on
	 * them, but nothing can switch them while the app runs.
	 */
	public static final boolean isUsedTerms = false ; //用户须知
	public static final boolean isUsePrivacyPolicy = true ;// 隐私协议
	public static final boolean isUserSoundBtn = true ; //是否有声音控制按钮，true为有
	public static final boolean isUserDualTalkBtn = true ; //是否有双向对讲按钮，true为有
	public static final boolean isUsedDeleteBar = true ; //是否使用删除bar 
	public static final boolean isUsedLiveZoom = true ; //是否使用预览缩放
	public static final boolean isUsedCustomOrientationListener = true ;
	public static final boolean isChangeTabletConfig = true ;
	public static final boolean isUsedChangeVideoScale = true ;
	public static final boolean isEntryByIDFirst = true ;
	public static final boolean isPlaybackBGIsWhite = false;
	public static final boolean isNotUseHelp = false ;
	
	/**
	 * 支持批量添加设备
	 */
	public final static boolean isSupportBatCam	= false ;
	
	/**
	 * 支持本地设置
	 */
	public final static boolean isSupportLocalSetting = false ;
	/**
	 * 支持填写内容进行登陆或者修复
	 */
	public final static boolean isSupportLoginOrRepair = false ;
	/**
	 * 使用他的解码方式
	 */
	public final static boolean	isCustomTable = false ;
	/**
	 * 是否在TabBar中添加点名称 为true添加 false则为不添加
	 */
	public final static boolean isAddTitleInTab = true;
	/**
	 * 是否在不在Tab中添加点名称 为true添加 false则为不添加
	 */
	public final static boolean isAddTitleNotInTab = false  ;
	/**
	 * 是否主界面显示选项卡
	 */
	public final static boolean isTable= false  ;
	
	/**
	 * 是否使用瀑布流进行显示
	 */
	public final static boolean isClearVu = false ;
	
	/**
	 * 是否使用联系人历史记录
	 */
	public final static boolean 		isContact = false ;
	
	/**
	 * 是否使用专用版本信息的获取方式
	 */
	public static final boolean isUpdateVersion = false ;
	
	/**
	 * 是否使用背景图片
	 */
	public static final boolean isUseBackgroundPicture = false ;
	

	/**
	 * 是否可以通过本地APP添加设备
	 */
	public static final boolean isAbleAddDeviceInChannelSel = true ; 
	
	/**
	 * 是否默认使用二维码登陆
	 */
	public static final boolean isUseQRLogin = true ;

	/**
	 * 是否使用选择设备ModeSel
	 * true表示使用wifi 登陆界面false表示使用qr码登陆界面  
	 */
	public static final boolean isUseWiFiLogin = false ;
	
	/**
	 * 设备QR码导入与导出
	 */
	public static final boolean isImportAndExpertQR = false ; 
	
	/**
	 * 设备登陆成功后是否自动跳转的设备通道
	 */
	public static final boolean isGoToLive = true;
	
	/**
	 * 是否默认显示收藏按钮
	 */
	public static final boolean isShowFavoriteBtn = false ;
	
	/**
	 * 密码最小长度
	 */
	public static final int  PASSWORD_MIN_LENGTH = 6 ;

	/**
	 * 密码最长长度
	 */
	public static final int  PASSWORD_MAX_LENGTH = 6 ;
	
	/**
	 * 是否让关于界面打开帮助界面
	 */
	public static final boolean isHelpInMenu = true ;

	/**
	 * 是否租用有令牌的设备注册方式登录	
	 */
	public static final boolean isUseUserManager = false ;
	/**
	 * 是否使用发送视频计数的功能
	 */
	public static final boolean isSendVideoCount = false ;
	
	/**
	 * 是否用登陆密码为空
	 */
	public static final boolean isPasswordNotNull = true ;
	/**
	 * 是否显示回放的切换的多个文件线程的设置按钮
	 */
	public static final boolean isUsePlaybackDoubleStream = true ;
	
	/**
	 * 默认使用子码流
	 */
	public static final boolean isUseDefaultSubStream = false ;
	
	/**
	 * 使用自定义码流设置方式
	 * 
	 */
	public static final boolean isUseCustomStreamSet = false ;
	
	/**
	 * 全景大屏幕预览使用主码流
	 */
	public static final boolean isUseMainStreamInFullScreen = false ;
	
	/**
	 * 是否删除推流设置里面推流id输入框
	 */
	public static final boolean isDeletePushIDEdit = true;
	
	/**
	 * 推流相关
	 */
	public static final boolean SUPPORT_TK_PUSH = false;// 是否支持推流
	
	public static final boolean SUPPORT_TK_P2P = true;// 是否支持TK p2p接口

	public static final boolean SUPPORT_BAIDU_PUSH = false;// baidu

	public static final boolean SUPPORT_AMAZON_PUSH = true;// Amazon

	public static final boolean isStopPushServer = false ;

	public static final boolean isShowPushCannotBeUseDialog = false ;
	/**
	 * 设置拨号盘监听按钮的显示的状态按钮的状态
	 */
	public static final boolean isShowPushDialog = true ;
	
	/**
	 * 是否充许退出APP提示
	 */
	public static final boolean isUseExitAppToast = true ;
	
	/**
	 * 播放播放放是否使用互斥的模式
	 */
	public static final boolean isPlaybackMutex = true ;
	/**
	 * 是否显示录像
	 */
	public static final boolean isShowPlaybackTypeBtn = true ;
	
	/**
	 * 使用远程设置
	 */
	public static final boolean isUseRemoteSetting = false ;
	/**
	 * 是否使用注册新用户
	 */
	public static final boolean isUseRegNewUser = false ;

	/**
	 * Of SUPPORT_SHANYUN_P2P, SUPPORT_VVSEE_P2P, SUPPORT_LOREX_P2P and SUPPORT_LT_P2P, only
	 * SUPPORT_VVSEE_P2P is true.
	 */
	public static final boolean SUPPORT_SHANYUN_P2P = false ;
	
	public static final boolean SUPPORT_VVSEE_P2P = true ;
	
	public static final boolean SUPPORT_LOREX_P2P = false ;
	
	public static final boolean SUPPORT_LT_P2P = false ;
	
	/**
	 * The P2P type codes are distinct except that P2P_TYPE_VVSEE and P2P_TYPE_IVVSEE both equal 4,
	 * so a check against either name matches the same type value.
	 */
	public static final int	P2P_TYPE_LOREX = 1 ;
	
	public static final int P2P_TYPE_LANGTAO = 2 ;
	
	public static final int	P2P_TYPE_TUTK = 3 ;
	
	/**
	 * Refers forward to P2P_TYPE_IVVSEE by its qualified name. Since that field is a compile-time
	 * constant, this resolves to 4 rather than the default 0, whereas an unqualified forward
	 * reference here would not compile.
	 */
	public static final int P2P_TYPE_VVSEE = ApplicationAttr.P2P_TYPE_IVVSEE ;
	public static final int P2P_TYPE_IVVSEE = 4 ;

	public static final int P2P_TYPE_SHANYUN = 6 ;
	
	/**
	 * In each pair the shorter string is a prefix of the longer one, as RS is of RSV, so a prefix
	 * test on the short form also accepts identifiers that start with the long form.
	 */
	public static final String FLAG_IVV_P2P_T 		= "RS" ;
	public static final String FLAG_IVV_P2P 		= "RSV" ;

	public static final String FLAG_VV_P2P_LZV_T = "LZ" ;
	public static final String	FLAG_VV_P2P_LZV = "LZV" ;
	
	public static final String FLAG_SHANYUN2_P2P_T = "KO";
	public static final String FLAG_SHANYUN2_P2P = "KOCG";
	
	public static final String FLAG_VV_P2P_T 		= "CH" ;
	public static final String FLAG_VV_P2P 			= "CHA" ;
	
	public static final String FLAG_SHANYUN_P2P_T 	= "KM" ;
	public static final String FLAG_SHANYUN_P2P		= "KMC" ;
	
	/**
	 * Unlike the uppercase prefixes above, this and FLAG_DDNSID are lowercase, so a case-sensitive
	 * comparison will not match uppercase input.
	 */
	public static final String FLAG_LT_P2P = 	"ai";
	
	public static final String FLAG_DDNSID = "sn" ;
	
	/**
	 * 是否支持DDNS ID
	 */
	public static final boolean SUPPORT_DDNSID = true ;
	
	/**
	 * 配置默认的登陆用户名
	 */
	public static final String USER_NAME = "SWANN" ;
	
	/**
	 * 默认初始化TK P2P端口号
	 */
	public static final String PORT_DEF_VALUE = "9000" ;
	/**
	 * Mutable runtime copy of the port. It starts equal to the number in PORT_DEF_VALUE but is a
	 * separate field, so assigning it leaves PORT_DEF_VALUE unchanged and the two can differ.
	 */
	public static int TK_P2P_PORT = 9000 ;
	
	/**
	 * 默认用户名
	 */
	public static final String USER_DEF_VALUE = "admin" ;
	
	/**
	 * 默认密码
	 */
	public static final String PSW_DEF_VALUE = "" ;
	
	public static final String DefaultPassword = "000000" ;
	
	/**
	 * 是否支持拨号盘PTZ按钮
	 */
	public static final boolean isShowLivePTZBtn = true ;
	
	/**
	 * 是否支持停止按钮
	 */
	public static final boolean isShowLiveStopBtn = false ;
	
	/**
	 * 是否支持全部播放、
	 */
	public static final boolean isShowLiveAllPlayTypeBtn = false;

	
	
	/**
	 * 是否显示本地录像类型切换菜单
	 */
	public static final boolean isShowLivePlayTypeBtn = true ;
	
	/**
	 * 是否显示返回按钮
	 */
	public static final boolean isShowLiveGoBackBtn = true ;
	
	/**
	 * 显示DVR 按钮 
	 */
	public static final boolean isShowDVR = true ;
	
	
	
	/**
	 * 是否对视频区域进行全屏
	 */
	public static final boolean isShowFullVideoWindow = true ;
	
	/**
	 * 是否使用停止所有按钮
	 */
	public static final boolean isShowLiveStopAllBtn = true ;

	/**
	 * 是否显示帮助菜单
	 */
	public static final boolean isShowHelp = false ; 
	
	public static final boolean isOWL = false ;
	
	public static final boolean isUseSeeInPhotoAlbum = false ;
	
	/**
	 * 是否使用按钮的背景
	 */
	public static final boolean isUseButtonBackground = false ;
	
	
	/**
	 * 是否在sdk初始化之后，进行状态更新
	 */
	public static final boolean isUseVideoActive = false ;
	/**
	 * 是否删除掉CodeIcon
	 */
	public static final boolean isDeleteCodeIcon = false;
	
	/**
	 * 是否使用固定密码登陆
	 */
	public static final boolean isUseOnlyIpLogin = false ;
	
	public static final boolean isExpData = false ;
	
	public static final boolean isImpData = false ;
	
	public static final boolean isUseBugly = false ;
	
	public static final boolean isUseLockScreen = false ;
	
	public static final boolean isUseShareFunction = true ;
	
	public static final String DEVICE_LOGIN_FINISH_ACTION = "DeviceLoginFinishAction" ;
	
	public static final String LOCATION_IP = "127.0.0.1" ;
	
	public static final String HttpServerURL 		= "http://www.vendor.example"	;

	public static final String REG_USER_URL 		= "https://uat-cs.cloud.example/rest/bean/Vendor/v1/CloudServices/createNewUser" ;
	/**********************************************软件的版本更新信息****************************************/
	/**
	 * 版本信息地址***一定要改**
	 */
	public static final String VERSION_INFO = "http://172.18.6.28:8080/myapp/update_version.xml";
	
	/**
	 * Read once during class initialization, so every directory built by the setters below uses
	 * the external-storage root as it was when this class was first loaded.
	 */
	public static final String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String DataDir = Environment.getDataDirectory().getAbsolutePath();
	
	/**
	 * Stays null until setRecordVideoDir runs; the getter below applies no fallback.
	 */
	public static String RecordVideoDir;
	
	public static String getRecordVideoDir() {
		return RecordVideoDir;
	}

	public static void setRecordVideoDir(String data_dir) {
		// The argument is joined to SDCARDPATH with no separator, so it must start with a slash: a
		// root of /sd and a data_dir of /App give /sd/App/record/. A null argument is not rejected
		// and becomes the text null inside the path.
		ApplicationAttr.RecordVideoDir =  SDCARDPATH + data_dir + "/record/";
	}

	public static String SnapshotImageDir;
	
	public static String CrashLogDir;
	
	public static String EyeHomeDBDir;
	
	public static String P2PStartupDir;
	
	/**
	 * Unlike the constants above, these four fields are plain statics that any code may reassign
	 * at runtime. The isFishEyeMode here is separate from the isUseFishEyes switch and from
	 * OpenGLRender's own field of the same name.
	 */
	public static boolean isUseHardwareDecode = false ; 
	
	public static boolean CPU_ENABLED_NEON = true ; 
	
	public static String 	DisabledNeonLibraryPath = "ffmpeg"  ;

	public static boolean isFishEyeMode = false;
	
	public static String getSnapshotImageDir() {
		return SnapshotImageDir;
	}

	public static void setSnapshotImageDir(String data_dir) {
		ApplicationAttr.SnapshotImageDir = SDCARDPATH + data_dir  + "/images/";
	}

	public static String getCrashLogSaveDir() {
		return CrashLogDir;
	}

	public static void setCrashLogSaveDir(String data_dir) {
		// Follows the same joining rule as the record and image setters, so passing one data_dir
		// to all three puts the record, image and crash-log folders side by side.
		ApplicationAttr.CrashLogDir = SDCARDPATH + data_dir + "/crashlog/";
	}

	public static String getEyehomedbdir() {
		// Returns null until setEyehomedbdir has accepted a non-blank value.
		return EyeHomeDBDir ;
	}

	public static void setEyehomedbdir(String mData_dir) {
		// Null or whitespace-only input is ignored, which leaves any earlier value (initially
		// null) in place. Otherwise the raw argument is appended to DataDir, untrimmed and with no
		// trailing slash added: a data directory of /data and an argument of /app/db give
		// /data/app/db.
		if(mData_dir != null && !mData_dir.trim().equals(""))
			ApplicationAttr.EyeHomeDBDir = DataDir + mData_dir ;
	}
	

	
}
