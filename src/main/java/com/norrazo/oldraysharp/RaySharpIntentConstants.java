/*
 * Holds the integer codes and string action names that the program's parts exchange, loosely
 * grouped by area: fisheye mounting and view layouts, live-view actions, device-add and password
 * results, the playback time bar, network and connection messages, PTZ commands, device abilities,
 * configuration screens, and account and push results. The class has no methods and carries no
 * logic, so a number means something only by agreement between the code that sends it and the code
 * that receives it. Every field is a compile-time constant except three static boolean flags,
 * which are the only shared mutable state. Values are not unique across groups, and several blocks
 * are declared out of numeric order, so check a new code against the whole class before adding it.
 */
package com.norrazo.oldraysharp;

/**
 * Every member is static and no constructor is declared, so Java supplies a public no-argument
 * one, and an instance would hold no state. The final primitive and String fields are compile-time
 * constants that javac copies into each class that reads them, so changing a value takes effect
 * only after those classes are recompiled.
 */
public class RaySharpIntentConstants
{
	/**
	 * EXIT_APP (1000) and ACTION_EXIT_APP (138) are separate codes, so a receiver that tests for
	 * one does not react to the other.
	 */
	public static final int EXIT_APP = 1000;
	/**
	 * The 900-range codes here, together with SHOW_ABOUT_VIEW (904) and ALARM_PROMPTDIALOG_OK
	 * (906), use 901 to 906, and no member has 903.
	 */
	public static final int PLAY_ALARM_DATA = 905;
	public static final int CHECK_UPDATE_VERSION = 901;
	public static final int CONNECT_UPDATE_SERVER_FAIL = 902;
	/**
	 * The mount values run 0 to 3 and reuse the same numbers as the view layouts below, so a bare
	 * int does not say which of the two sets it comes from.
	 */
	public static final int CEIL_MODE = 0;// 吸顶
	public static final int DESKTOP_MODE = 1;// 桌面
	public static final int WALL_MODE = 2;// 壁挂
	public static final int TILT_MODE = 3;// 倾斜

	/**
	 * The layout numbers cannot be derived as mount times four plus an offset. Ceiling (0 to 3)
	 * and desktop (4 to 7) have four layouts each, and wall happens to fit with 8 to 10, but tilt
	 * starts at 11, not 3*4=12, because wall has only three layouts.
	 */
	public static final int CEIL_UPDOWN = 0;
	public static final int CEIL_CYLINDER = 1;
	public static final int CEIL_PANORAMA180 = 2;
	public static final int CEIL_FOUR_DIVIDE = 3;
	public static final int DESKTOP_UPDOWN = 4;
	public static final int DESKTOP_CYLINDER = 5;// 柱面展开
	public static final int DESKTOP_PANORAMA180 = 6;// 全景展开
	public static final int DESKTOP_FOUR_DIVIDE = 7;
	public static final int WALL_UPDOWN = 8;// 上下展开
	public static final int WALL_UNFOLD = 9;// 柱面展开
	public static final int WALL_FOUR_DIVIDE = 10;// 四分屏
	public static final int TILT_UPDOWN = 11;// 上下展开
	public static final int TILT_UNFOLD = 12;// 展开
	public static final int TILT_FOUR_DIVIDE = 13;// 四分屏

	/**
	 * This starts the 100 to 197 action block, whose members are spread through the class: 105 to
	 * 107, 174, 175 and 186 are declared much farther down, and 103, 104 and 173 have no member.
	 */
	public static final int GOTO_NEXTVIEW = 100;
	public static final int ACTION_SELECTED_SHOWVIEWS_MODE = 101;
	public static final int ACTION_PLAY_VIDEOS_BY_DEVICE_MANAGER = 102;
	public static final int ACTION_STOP_RELAY_VIDEO = 108;
	public static final int ACTION_REFRESH_VIDEO_VIEW = 109;
	public static final int ACTION_PTZ_TOOL_SHOW = 110;
	public static final int ACTION_PTZ_TOOL_HIDE = 111;
	public static final int ACTION_PTZ_ARROW_UP = 112;
	public static final int ACTION_PTZ_ARROW_DOWN = 113;
	public static final int ACTION_PTZ_ARROW_LEFT = 114;
	public static final int ACTION_PTZ_ARROW_RIGHT = 115;
	public static final int ACTION_PTZ_STOP = 116;
	public static final int ACTION_PLAY_PREVIOUS_CHANNEL = 117;
	public static final int ACTION_PLAY_NEXT_CHANNEL = 118;
	public static final int ACTION_RESET_ALL_VIDEO_WINDOWS_FULLSCREEN = 119;
	public static final int ACTION_RESET_ALL_VIDEO_WINDOWS_NORMALSCREEN = 120;
	public static final int ACTION_PLAY_PREVIOUS_PAGE = 121;
	public static final int ACTION_PLAY_NEXT_PAGE = 122;
	public static final int ACTION_RESTORE_DATA = 123;
	public static final int ACTION_RESET_HIDE_MENU_TIME = 124;
	public static final int ACTION_STOPALL_PLAY_VIDEOS = 125;
	public static final int ACTION_SET_ALL_VIEWS_FULLSCREEN = 126;
	public static final int ACTION_REFRESH_CHANNEL_MSG = 127;
	public static final int ACTION_LIVE_PLAY_FAIL = 128;
	public static final int ACTION_LIVE_RELAY_PLAY = 129;
	public static final int ACTION_SNAPSHOT_TOAST = 130;
	public static final int ACTION_NO_SDCARD_TOAST = 131;
	public static final int ACTION_REFRESH_DEV_LIST_ADD_FAVORITE = 132;
	public static final int ACTION_STOP_RELAY_VIDEO_TOAST = 133;
	public static final int ACTION_STOP_ALL_VIDEOS = 134;
	public static final int ACTION_STOP_SEL_VIDEO = 135;
	public static final int ACTION_UPDATE_PASSWD_SUCCESSFUL = 136;
	public static final int ACTION_REFRESH_VIDEO_VIEW_RESET_SIZE = 137;
	public static final int ACTION_SET_RECORD_BTN_IMAGE = 139;
	public static final int ACTION_SELECT_PLAY_VIDEO_TYPE = 140;
	public static final int ACTION_SELECT_PAGE_MODE = 141;
	/**
	 * ACTION_EXIT_APP (138) is declared after 141 but fills the gap between 137 and 139.
	 */
	public static final int ACTION_EXIT_APP = 138;
	public static final int ACTION_SET_TOOL_BAR_STATE = 142;
	public static final int ACTION_DELETE_DEVICE = 143;
	public static final int ACTION_SET_SOUND = 144;
	public static final int ACTION_REFRESH_STOP_STOPALL_BTN = 145;
	public static final int ACTION_REFRESH_STOPALL_BTN = 146;
	public static final int ACTION_REFRESH_PLAY_FAIL = 147;
	public static final int ACTION_RESTORE_PLAY = 148;
	public static final int ACTION_REFRESH_DEV_LIST_DEL_FAVORITE =149;
	public static final int ACTION_STOP_PLAY_VIDEO_SCROLL_VIEW = 150;
	public static final int ACTION_USE_VIDEO_ACTIVE_SINGLE_CHANNEL = 151;
	public static final int ACTION_REFRESH_VIDEOVIEW_CHANGE_MENU = 152;
	public static final int ACTION_SNAPSHOT_PICTURE = 153;
	public static final int ACTION_PROGRESS_SEL_DEVS = 154;
	public static final int ACTION_GOBACK_VIEW = 155;
	public static final int ACTION_PROGRESS_RESULT = 156;
	public static final int ACTION_REFRESH_PAGE_INFO_VIEW = 157;
	public static final int ACTION_SHOW_MODE_DIALOG = 158; 
	public static final int ACTION_SHOW_STREAM_DIALOG = 159; 
	public static final int ACTION_VIEWPAGE_SCROLL = 160; 
	public static final int ACTION_VIEWPAGE_NOT_SCROLL = 161; 
	public static final int ACTION_LIVE_CHANGE_PLAYMODEBTN = 162; 
	public static final int ACTION_SET_SOUND_DUALTALK_BTN_IMAGE = 163;//LIVE_DUALTALK
	/**
	 * The _OLD variant is 1631, outside the 100 to 197 block, so a range check over that block
	 * does not include it.
	 */
	public static final int ACTION_SET_SOUND_DUALTALK_BTN_IMAGE_OLD = 1631;//LIVE_DUALTALK
	public static final int ACTION_NOT_SUPPORT_DUALTALK = 164;//LIVE_DUALTALK
	public static final int ACTION_DUALTALK_FAIL_CONNECT = 165;//LIVE_DUALTALK
	public static final int ACTION_NOT_SUPPORT_IDS_STREAM = 166;
	public static final int ACTION_SET_FAVORITE_BTN_IMAGE = 167; 
	public static final int ACTION_SET_LIVEPAGE_SCROLL = 168; 
	public static final int ACTION_RECORD_DONE = 169; 
	/**
	 * These three codes lack the ACTION_ prefix but sit inside the same numeric block, at 170 to
	 * 172.
	 */
	public static final int ADD_WIFI_DEVICE_SUCCESS = 170;
	public static final int SEARCH_WIFI_DEVICE_DELAY = 171;
	public static final int SEARCH_WIFI_DEVICE_FAIL = 172;
	public static final int ACTION_REFRESH_TITLE_ICON = 176;
	public static final int ACTION_REFRESH_ADDQRLIST_TITLE_ICON = 177;
	public static final int ACTION_REFRESH_TABVIEW = 178;
	public static final int ACTION_REFRESH_TABSCANVIEW = 179;
	public static final int ACTION_ADDDEVICE_MANUAL = 180;
	public static final int REFRESH_ONLINE_DEVICE_LIST = 181;
	public static final int ACTION_REFRESH_ONLINEDEVICE_TITLE_ICON = 182;
	public static final int SHOW_ONLINE_DEVICE_DETAILS = 183;
	public static final int ACTION_REFRESH_TABWIFIVIEW = 184;
	public static final int ACTION_SELECT_FISHEYES_MODE = 185; 
	public static final int ACTION_NOT_SUPPORT_FISHEYE = 187; 
	public static final int ACTION_SELECT_CUSTOM_STREAM = 188; 
	/**
	 * ACTION_CHANNEL_OFFLINE_CLOSEVIDEO (190) is declared before ACTION_CHANNEL_OFFLINE (189). The
	 * values stay in sequence even though the declarations do not.
	 */
	public static final int ACTION_CHANNEL_OFFLINE_CLOSEVIDEO = 190; 
	public static final int ACTION_CHANNEL_OFFLINE = 189; 
	public static final int ACTION_SELECT_ONCONFIGURATIONCHANGED_DISPLAYMODE = 191; 
	public static final int ACTION_SET_PTZ_AND_FISHEYE_BTN = 192; 
	public static final int ACTION_SET_FISHEYE_BTN = 193; 
	public static final int ACTION_ENTER_FISHEYEMODE = 194; 
	public static final int ACTION_REFRESH_RECORDCHANNEL_TITLE_ICON = 195;
	public static final int ACTION_DELETE_ALARM_INFO_PAD = 196;
	public static final int ACTION_REQUEST_PREVIEW_DATA = 197;
	
	/**
	 * The 500, 400, 700 and 800 groups below are small separate blocks. HELP_PAGE_LOAD_FINISH
	 * (702) follows the snapshot codes 700 and 701.
	 */
	public static final int ACTION_CLOSE_SETTING_LAYOUT = 500;
	public static final int ACTION_SNAPSHOT_ALL_FINISH = 501;
	public static final int ACTION_OPERATION_BTN = 502;
	
	public static final int ACTION_LOCAL_PLAY_SUCCESS = 401;
	public static final int ACTION_LOCAL_PLAY_FAIL = 402;
	public static final int ACTION_LOCAL_PLAY_REFRESH_SEEKBAR = 403;
	public static final int ACTION_LOCAL_PLAY_END = 404;
	public static final int ACTION_TIMEBAR_TOUCHEVENT = 405;
	
	public static final int SNAPSHOT_GRID_VIEW_REFRESH = 700;
	public static final int SNAPSHOT_PLAY_NEXT_IMAGE = 701;
	public static final int RECORDLIST_VIEW_REFRESH = 800;
	
	public static final int HELP_PAGE_LOAD_FINISH = 702;
	//Live mode
	public static final int LIVE_MODE = 0;
	public static final int LIVE_MODE_1 = 1;
	public static final int LIVE_MODE_4 = 4;
	public static final int LIVE_MODE_6 = 6;
	public static final int LIVE_MODE_8 = 8;
	public static final int LIVE_MODE_9 = 9;
	public static final int LIVE_MODE_16 = 16;
	public static final int LIVE_MODE_36 = 36;
	public static final int LIVE_MODE_72 = 72;
	public static final int LIVE_MODE_80 = 80;
	public static final int LIVE_MODE_108 = 108;
	public static final int LIVE_MODE_32 = 32;
	/**
	 * Android intent filters match an action by exact string, so editing one of these literals
	 * breaks every receiver or manifest entry that still uses the old text.
	 */
	public static final String REFRESH_SELCHANNELVIEW_MSG = "com.raysharp.intent.action.REFRESH_SELCHANNELVIEW_MSG";
	/**
	 * 1980 and 1990 stand alone, with no neighbouring codes in the class.
	 */
	public static final int ACTION_STOP_SEL_CHANNEL_VIDEO = 1980;
	public static final int ACTION_REPLAY_SEL_CHANNEL_VIDEO = 1990;
	/**
	 * The eight user-right indices take consecutive positions 24 through 31. No member here names
	 * a position below 24.
	 */
	public static final int USER_RIGHT_MANUAL_RECORD_INDEX = 24;
	public static final int USER_RIGHT_SEQ_CONTROL_INDEX = 25;
	public static final int USER_RIGHT_CRUISE_MANAGE_INDEX = 26;
	public static final int USER_RIGHT_LOG_SEARCH_INDEX = 27;
	public static final int USER_RIGHT_MAINTAIN_INDEX = 28;
	public static final int USER_RIGHT_REMOTE_LOGIN_INDEX = 29;
	public static final int USER_RIGHT_DISK_MANAGE_INDEX = 30;
	public static final int USER_RIGHT_PARAMETER_INDEX = 31;
	
	public static final String REFRESH_DEVVIEW_MSG = "com.raysharp.intent.action.REFRESH_DEV_MSG";
	//System message	
	public static final int ADD_DEV_CON_SUCCESSFUL =601;
	
	public static final int ADD_DEV_CON_FAIL =602;
	public static final int ADD_DEV_LOGIN_SUCCESSFUL =604;
	public static final int ADD_DEV_DISMISS_WAITDIALOG =606;
	public static final int ADD_DEV_SHOW_WAITDIALOG =607;
	public static final int ADD_DEV_DUPLICATE_NAME =603;
	public static final int UPDATE_PASSWORD_LOGINED =600;	//update password
	public static final int ADD_DEV_LOGIN_NORIGHT =605;
	public static final int ADD_DEV_NO_PRODUCT_NAME =611;
	public static final int ADD_DEV_DUPLICATE_ID =612;
	public static final int ADD_DEV_DUPLICATE_IP =613;
	public static final int ADD_DEV_CON_PROCESSING =614;
	public static final int SAVE_DEVICE_ACTION =610;
	public static final int DEV_LOGIN_AGAIN =609;
	/**
	 * UPDATE_PASSWORD (200) sits at the head of the 201 to 228 playback and time-bar codes, and no
	 * member has 221. ACTION_UPDATE_PASSWD_SUCCESS through ACTION_DISMISS_UPDATE_PASSWD_DIALOG use
	 * 301 to 304 after DEVICE_ADD (300).
	 */
	public static final int DEVICE_ADD = 300;
	public static final int UPDATE_PASSWORD = 200;
	public static final int ACTION_UPDATE_PASSWD_SUCCESS = 301;
	public static final int ACTION_UPDATE_PASSWD_FAIL = 302;
	public static final int ACTION_PROCESS_UPDATE_PASSWD = 303;
	public static final int ACTION_DISMISS_UPDATE_PASSWD_DIALOG = 304;
	public static final int ACTION_PLAY_IN_PROGRESS = 203;
	public static final int ACTION_INIT_DEFAULT_TIME_BAR = 201;
	public static final int ACTION_RESET_DEFAULT_TIME_BAR = 204;
	public static final int ACTION_REFRESH_TIME_BAR = 205;
	public static final int ACTION_COLOSE_WAIT_DIALOG = 206;
	public static final int ACTION_SEARCH_CHANNEL_DAY = 207;
	public static final int ACTION_SEARCH_DAY_DONE = 208;
	public static final int ACTION_REFRESH_PLAYBACKTIME_BARS = 209;
	/**
	 * These two values belong to the 1101 to 1122 configuration and result block declared near the
	 * end of the class, not to the 200-range codes around them.
	 */
	public static final int ACTION_REFRESH_CUSTOMSTREAM_VIEW = 1121;
	public static final int ACTION_RETSET_PLAYVIDEO_STREAMPARAMETER = 1122;
	public static final int ACTION_SET_PLAYBACK_SEL_VIEW = 216;
	public static final int ACTION_SEARCH_DEVICE_DAYS_IN_MONTH = 217;
	public static final int ACTION_OVER_SEL_CHANNEL = 224;
	public static final int ACTION_PLAYBACK_VIDEO_NO_SUBSTREAMTYPE = 228;
	public static final int ACTION_STOP_SHANYUN_RELAYMODE_VIDEO = 227;
	public static final int ACTION_INVALIDATE_TIME_BAR_BY_POS = 215;
	public static final int ACTION_SEARCH_CHANNEL_PLAYTIME_EXIST = 214;
	public static final int ACTION_TIME_BAR_STOP_SCROLL = 213;
	public static final int ACTION_REFRESH_TIME_BAR_BY_TIME = 211;
	public static final int ACTION_RESET_PROGRESSDRAG = 210;
	public static final int ACTION_SEARCH_CHANNEL_PLAYTIME_DONE = 218;
	public static final int ACTION_PLAYBACK_VIDEO_NOT_FIND_DATE = 219;
	public static final int ACTION_SEARCH_DAYS = 220;
	public static final int ACTION_DELAY_SEARCH_TIME = 223;
	public static final int ACTION_CLICK_CHILD_ITEM = 222;
	public static final int ACTION_CLICK_GROUP_ITEM = 225;
	public static final int ACTION_CHANGE_INFORMATION_BAR_STATUS = 226;
	public static final int ACTION_REFRESH_TIME_BAR_INFO = 202;
	public static final int ACTION_SWAP_DATEINFO = 212;

	/**
	 * COPY_CHANNELS (10001) has the same value as SCAN_IP_REQ. COPY_WEEK (10002) has the same
	 * value as PROCESS_FlOOD_LIGHT_ALARM and SCAN_DEVICE_ID_REQ. A switch with two of these as
	 * case labels does not compile, and a receiver given 10002 cannot tell which was meant.
	 */
	public static final int COPY_CHANNELS =10001;
	public static final int COPY_WEEK = 10002;
	public static final int SHOW_ABOUT_VIEW = 904;
	


	/**
	 * The DEV_ device codes are 0, 1, 2, 3, 4 and 6, and no member has 5.
	 */
	public static final int DEV_DVR = 0;

	public static final int DEV_MVR = 1;

	public static final int DEV_INTEL = 2;

	public static final int DEV_NVR = 3;

	public static final int DEV_IPC = 4;
	
	public static final int DEV_HDVR = 6;

	/**
	 * DEV_TYPE_ is a second numbering that does not match DEV_. For example, 3 is DEV_NVR in one
	 * set and DEV_TYPE_IPC2 in the other, so read a stored value against the set it was written
	 * with. Only 0 (DVR) and 6 (DEV_HDVR and DEV_TYPE_MDVR) line up between the two.
	 */
	public static final int DEV_TYPE_DVR = 0;
	public static final int DEV_TYPE_NVR = 1;
	public static final int DEV_TYPE_IPC1 = 2;
	public static final int DEV_TYPE_IPC2 = 3;
	public static final int DEV_TYPE_IPC3 = 4;
	public static final int DEV_TYPE_MDVR = 6;

	// System wake up
	
	public static final int MSG_WAKING_UP_FAIL = 3023;

	/**
	 * The PROCESS_ codes are 0 to 2 and 4 to 10, with no 3. PROCESS_FlOOD_LIGHT_ALARM jumps to
	 * 10002, which collides with COPY_WEEK and SCAN_DEVICE_ID_REQ.
	 */
	public static final int PROCESS_LOGIN_RESULT = 0;

	public static final int PROCESS_LIVE_RESULT = 1;

	public static final int PROCESS_PLAYBACK_RESULT = 2;

	public static final int PROCESS_CHANNELS_STATUS = 4;

	public static final int PROCESS_WIFI_LOGIN = 5;

	public static final int PROCESS_ONLINE_DEVICE = 6;

	public static final int PROCESS_ZEROCHANNELS_STATUS = 7;
	
	public static final int PROCESS_ZEROCHANNELS_OPEN = 8;
	
	public static final int PROCESS_ZEROCHANNELS_COLSE = 9;
	
	public static final int PROCESS_FlOOD_LIGHT_ALARM = 10002;

	public static final int PROCESS_DEV_ALL_STATUS = 10;
	
	public static final int ACTION_REG_USER_SHOWTOAST = 10005;

	/**
	 * The network messages cover every value from 0 to 32 exactly once, in declaration order.
	 * Those small numbers also appear in PROCESS_, mount and stream sets, so the kind of message
	 * decides which name a number has.
	 */
	public static final int NET_MSG_CONNECT_START = 0;

	public static final int NET_MSG_CONNECT_SUCCESS = 1;

	public static final int NET_MSG_CONNECT_FAIL = 2;

	public static final int NET_MSG_CONNECT_CLOSED = 3;

	public static final int NET_MSG_LOGIN_REQUEST = 4;

	public static final int NET_MSG_LOGIN_SUCCESS = 5;

	public static final int NET_MSG_LOGIN_USER_LOGINED = 6;

	public static final int NET_MSG_LOGIN_NO_USER_NAME = 7;

	public static final int NET_MSG_LOGIN_PASSWORD_ERROR = 8;

	public static final int NET_MSG_LOGIN_FAIL = 9;

	public static final int NET_MSG_LOGIN_NO_RIGHT = 10;

	public static final int NET_MSG_IP_FILTER = 11;

	public static final int NET_MSG_OVER_MAX_USER = 12;

	public static final int NET_MSG_PREVIEW_WAIT_LOGIN = 13;

	public static final int NET_MSG_PREVIEW_OPEN_STREAM = 14;

	public static final int NET_MSG_PREVIEW_OPEN_STREAM_SUCCESS = 15;

	public static final int NET_MSG_PREVIEW_OPEN_STREAM_FAIL = 16;

	public static final int NET_MSG_PREVIEW_STREAM_CLOSED = 17;

	public static final int NET_MSG_PREVIEW_DEV_OFF_LIVE = 18;

	public static final int NET_MSG_PREVIEW_DEV_ON_LIVE = 19;

	public static final int NET_MSG_PREVIEW_CLOSE_VIDEO = 20;

	public static final int NET_MSG_PREVIEW_MAX_PREV_NUM_ERR = 21;

	public static final int NET_MSG_RECORD_PLAY_CLOSED = 22;

	public static final int NET_MSG_RECORD_PLAY_NO_DATA = 23;

	public static final int NET_MSG_RECORD_PLAY_WAIT_LOGIN = 24;

	public static final int NET_MSG_RECORD_PLAY_OPEN_STREAM = 25;

	public static final int NET_MSG_RECORD_PLAY_OPEN_STREAM_SUCCESS = 26;

	public static final int NET_MSG_RECORD_PLAY_OPEN_STREAM_FAIL = 27;

	public static final int NET_MSG_RECORD_PLAY_MUTEX_PLAYBACK = 28;

	public static final int NET_MSG_CONNECTION_START = 29;

	public static final int NET_MSG_CONNECTION_SUCCESS = 30;

	public static final int NET_MSG_CONNECTION_LOGIN_REQUEST = 31;

	public static final int NET_MSG_CONNECTION_LOGIN_SUCCESS = 32;
	
	/**
	 * 3030 sits in the 3012 to 3041 block and is declared apart from the other codes in it.
	 */
	public static final int NET_MSG_ADMIN_COMMAND_FAIL = 3030;
	
	/**
	 * This part of the block is declared out of order: 3022 follows 3029, and 3012 to 3015 come
	 * after it. Check the whole 3001 to 3041 span before choosing a new value.
	 */
	public static final int NET_MSG_TUTK_TUNNEL_STATUS_CHANGED = 3016;
	public static final int NET_MSG_TUTK_TUNNEL_SESSION_INFO_CHANGED = 3017;
	public static final int NET_MSG_TUTK_CONNECTION_STOPPED = 3018;
	public static final int NET_MSG_TUTK_CONNECTION_RETRY = 3019;
	public static final int NET_MSG_TUTK_PLAY_START = 3020;
	public static final int NET_MSG_TUTK_PLAY_INIT = 3021;
	public static final int NET_MSG_TUTK_CONNECTION_TIMOUT = 3024;
	public static final int NET_MSG_UPDATE_NOT_AVAILABLE = 3025;
	public static final int NET_MSG_REBOOT = 3026;
	public static final int NET_MSG_RESET_SETTINGS = 3027;
	public static final int NET_MSG_FORMAT = 3028;
	public static final int NET_MSG_FACTORY_RESET = 3029;
	public static final int NET_MSG_PRESENT_OTA_INFO = 3022;

	public static final int NET_MSG_TUTK_CONNECTION_OK = 3013;
	public static final int NET_MSG_VIDEO_STATUS_CHANGED = 3012;
	public static final int NET_MSG_TUTK_CONNECTION_FAIL = 3014;
	public static final int NET_MSG_TUTK_CONNECTION_RETRY_FAIL = 3015;
	

	/**
	 * ON is 0 and OFF is 1, the reverse of treating nonzero as on. A stored 1 means OFF, and a
	 * test of value != 0 would read it as off, not on.
	 */
	public static final int ON = 0;

	public static final int OFF = 1;

	// Time operation
	public static final int PLAYBACK_MODE = 1;
	public static final String ACTION_PROGRESS_LT_MSG = "com.raysharp.intent.action.PROGRESS_LT_MSG";
	/**
	 * This equals the Android platform's connectivity-change broadcast action, so a receiver
	 * registered with it gets the system broadcast rather than one sent by the app.
	 */
	public final static String ACTION_CONNECTIVITY_CHANGE ="android.net.conn.CONNECTIVITY_CHANGE";	

	// ptz
	public static final int PTZ_CALL = 2;
	public static final int PTZ_SET = 1;
	public static final int PTZ_DEL = 3;
	
	public static final int PTZ_UP = 1;
	public static final int PTZ_DOWN = 2;
	public static final int PTZ_LEFT = 3;
	public static final int PTZ_RIGHT = 4;
	/**
	 * The stream selectors are 0 to 2: main, sub and mobile.
	 */
	public static final int CONF_MAIN_STREAM = 0;
	
	public static final int CONF_SUB_STREAM = 1;
	public static final int CONF_MOBILE_STREAM = 2;
	
	
	/**
	 * The preset command codes are 91 to 93 and the cruise code is 51. They follow no pattern with
	 * the small PTZ codes above, so the two sets are not interchangeable.
	 */
	public static final int PTZ_CMD_PRESET_SET = 91;
	public static final int PTZ_CMD_PRESET_CLEAR = 92;
	public static final int PTZ_CMD_PRESET_GOTO = 93;
	public static final int PTZ_CMD_CRUISE = 51;


	// about socket and intent
	public static final String ACTION_LOGIN_DATA_CHANGE_REFRESH_VIEW = "com.raysharp.rxcamhd.LOGIN_DATA_CHANGE";
	
	/**
	 * ACTION_DELETE_FILES is 0, the same value as many other first entries in the class.
	 */
	public static final int ACTION_DELETE_FILES = 0;
	
	/**
	 * These 0/1 copy types are distinct from the COPY_CHANNELS and COPY_WEEK message codes (10001,
	 * 10002).
	 */
	public static final int TYPE_OF_COPY_CHANNEL = 0;
	public static final int TYPE_OF_COPY_WEEK = 1;

	public static final String ACTION_GO_LIVE = "com.raysharp.intent.action.GO_TO_LIVE";

	/**
	 * Ability indices are listed out of numeric order. ABILITY_SIZE is 13,
	 * but ABILITY_ISFISHEYE and the values after it go beyond 13.
	 */
	public static final int ABILITY_TYPE_MAINSTREAM = 0;
	/**
	 * Counting ABILITY_TYPE_PTZ (10) and ABILITY_TYPE_IMAGE (11), each index from 0 to 12 has
	 * exactly one member, which matches the 13 slots implied by ABILITY_SIZE.
	 */
	public static final int ABILITY_TYPE_SUBSTREAM = 1;
	public static final int ABILITY_TYPE_SNAPSTREAM = 2;
	public static final int ABILITY_TYPE_OSD = 3;
	public static final int ABILITY_TYPE_COLOR = 4;

	public static final int ABILITY_TYPE_TIME = 5;

	public static final int ABILITY_TYPE_COVER = 6;


	public static final int ABILITY_TYPE_MOTIONSET = 7;

	public static final int ABILITY_TYPE_MOTIONAREA = 8;

	public static final int ABILITY_TYPE_IO = 9;

	public static final int ABILITY_TYPE_IMAGE = 11;

	public static final int ABILITY_TYPE_PTZ = 10;
	public static final int ABILITY_TYPE_TIIPC = 12;
	public static final int ABILITY_SIZE = 13;
	/**
	 * An array created with ABILITY_SIZE has length 13 and valid indices 0 to 12, so indexing it
	 * with 19 throws ArrayIndexOutOfBoundsException. Holding ABILITY_TYPE_TALK_FULL (29) takes a
	 * length of at least 30.
	 */
	public static final int ABILITY_ISFISHEYE = 19;
	public static final int ABILITY_TYPE_WHITE_LIGHT = 26;
	public static final int ABILITY_TYPE_LOUD_SPEAKER = 27;
	public static final int ABILITY_TYPE_TALK_HALF = 28;
	public static final int ABILITY_TYPE_TALK_FULL = 29;
	
	public static final String ACTION_SHOW_ALARM_DIALOG = "com.raysharp.intent.action.SHOW_ALARM_DIALOG";

	/**
	 * BYTES_SIZE is 32.
	 */
	public static final int BYTES_SIZE = 32;

	/**
	 * PICTURE (0) and LOCALVIDEO (1) form a two-value media kind.
	 */
	public static final int PICTURE = 0;

	public static final int LOCALVIDEO = 1;



	/**
	 * The play types (0 to 2) and the video scale modes (0 to 3) overlap numerically, so each must
	 * be stored and read in its own field.
	 */
	public static final int LIVE_PLAY_TYPE_CLEAR = 0;

	public static final int LIVE_PLAY_TYPE_BALANCE = 1;

	public static final int LIVE_PLAY_TYPE_FLUENT = 2;

	public static final int LIVE_VIDEOSCALE_STRETCH = 0;

	public static final int LIVE_VIDEOSCALE_ORIGIN = 1;

	public static final int LIVE_VIDEOSCALE_FOUR_THREE = 2;

	public static final int LIVE_VIDEOSCALE_SIXTEEN_NINE = 3;

	/**
	 * The configuration layouts fill every value from 907 to 933 once, including
	 * GET_ALARMTYPE_LAYOUT_RECORDCHANNEL (928), but they are declared out of order, and 933
	 * appears much farther down. The authorize results continue at 934 to 936.
	 */
	public static final int SHOW_CONF_SEL_DEV_LAYOUT = 907;

	public static final int SHOW_CONF_INFO_LAYOUT = 909;

	public static final int SHOW_CONF_LIVE_LAYOUT = 910;

	public static final int SHOW_CONF_COPY_LAYOUT = 911;

	public static final int SHOW_CONF_COPY_LAYOUT_RESULT = 912;

	public static final int SHOW_CONF_SUBSTREAM_LAYOUT = 913;

	public static final int SHOW_CONF_MAINSTREAM_LAYOUT = 914;

	public static final int SHOW_CONF_SCHEDULE_LAYOUT = 915;

	public static final int SHOW_CONF_USER_LAYOUT = 917;

	public static final int SHOW_CONF_USER_EDIT_LAYOUT = 918;

	public static final int SHOW_CONF_DEV_LAYOUT = 908;

	public static final int SHOW_CONF_IPCSTREAM_LAYOUT = 921;

	public static final int SHOW_CONF_NVRSUBSTREAM_LAYOUT = 922;

	public static final int SHOW_CONF_IPCSUBSTREAM_LAYOUT = 923;

	public static final int SHOW_CONF_REMOTESETTING_ALARMTYPE_LAYOUT= 925;
	
	public static final int SHOW_CONF_REMOTESETTING_RECORDCHANNEL_LAYOUT=926;
	public static final int SHOW_CONF_ALARMTYPE_LAYOUT_FROMRECORDCHANNEL=927;
	public static final int GET_ALARMTYPE_LAYOUT_RECORDCHANNEL=928;

	public static final int SHOW_CONF_ALARMTYPE_LAYOUT_FROMREALARMOUT=930;
	public static final int SHOW_CONF_DEVICE_VIEW=931;
	public static final int SHOW_CONF_DEVICE_VIEW_FROM_ONLINE_DEVICE=932;

	public static final int SHOW_CONF_REMOTESETTING_ALARMOUT_LAYOUT=929;
	public static final int SHOW_CONF_NVRLIVE_LAYOUT = 919;

	public static final int SHOW_CONF_NVRSTREAM_LAYOUT = 920;

	public static final int SHOW_CONF_NETWORK_LAYOUT = 916;

	public static final int SHOW_CONF_HALFHOUR_SCHEDULE_LAYOUT=924;
	
	/**
	 * DESTROY_INIT has the same value, 2000, as ACTION_GET_ZEROCHANNELS_STATUS_AFTER_LOADING, so a
	 * receiver cannot tell the two apart by value.
	 */
	public static final int DESTROY_INIT = 2000;
	
	/**
	 * The 10000 block runs from 10001 to 10009 across several places in the class. 10001 is used
	 * twice and 10002 three times.
	 */
	public static final int REFRASH_MENU_BACKGROUND = 10007;
	public static final int ACTION_IS_USE_ZERO_CHANNEL = 2001;
	public static final int ACTION_GET_ZEROCHANNELS_STATUS_AFTER_LOADING = 2000;
	public static final int GOBACK_TO_MAINMENU =2002;
	/**
	 * GOBACK_PROGRESS (1001) follows EXIT_APP (1000). GOBACK_TO_MAINMENU (2002) and
	 * ACTION_IS_USE_ZERO_CHANNEL (2001) follow the shared 2000.
	 */
	public static final int GOBACK_PROGRESS =1001;
	
	/**
	 * 3003 lies in the 3001 to 3011 account range, and the other account codes in that range are
	 * declared below.
	 */
	public static final int ACTION_CONFIRM_LOGOUT =3003;
	
	public static final String ACTION_PROGRESS_PLAY_ALARM_VIDEO = "com.raysharp.intent.action.PROGRESS_PLAY_ALARM_VIDEO";
	public static final int ACTION_RETURN_DELETE_RES = 1120;
	
	/**
	 * The bind and unbind actions each come as a start, end, success and fail set, one string per
	 * step.
	 */
	public static final String ACTION_PUSH_DEVICE_BIND_START = "com.raysharp.intent.action.DEVICE_BIND_START";
	public static final String ACTION_PUSH_DEVICE_BIND_END = "com.raysharp.intent.action.DEVICE_BIND_END";
	public static final String ACTION_PUSH_DEVICE_BIND_SUCCESSFUL = "com.raysharp.intent.action.DEVICE_BIND_SUCCESSFUL";
	public static final String ACTION_PUSH_DEVICE_BIND_FAIL = "com.raysharp.intent.action.DEVICE_BIND_FAIL";
	public static final String ACTION_PUSH_DEVICE_UNBIND_START = "com.raysharp.intent.action.DEVICE_UNBIND_START";
	public static final String ACTION_PUSH_DEVICE_UNBIND_END = "com.raysharp.intent.action.DEVICE_UNBIND_END";
	public static final String ACTION_PUSH_DEVICE_UNBIND_SUCCESSFUL = "com.raysharp.intent.action.DEVICE_UNBIND_SUCCESSFUL";
	public static final String ACTION_PUSH_DEVICE_UNBIND_FAIL = "com.raysharp.intent.action.DEVICE_UNBIND_FAIL";
	
	public static final String ACTION_PLAY_ALARM_VIDEO = "com.raysharp.intent.action.PLAY_ALARM_VIDEO";
	public static final String ACTION_DISABLE_DEVICE_PUSH= "com.raysharp.intent.action.DISABLE_DEVICE_PUSH";
	public static final String ACTION_REFRESH_ALARM_MSG ="com.raysharp.intent.action.REFRESH_ALARM_MSG";
	public static final String ACTION_REFRESH_VIDEOSTATUS = "com.raysharp.intent.action.REFRESH_VIDEOSTATUS";
	public static final String ACTION_REGISTER_GCM_ONBOOT = "com.raysharp.intent.action.REGISTER_GCM";
	public static final String ACTION_ENABLE_DEVICE_PUSH = "com.raysharp.intent.action.ENABLE_DEVICE_PUSH";
	public static final String ACTION_DELETE_DEVICE_MSG="com.raysharp.intent.action.DELETE_DEVICE_MSG";
	
	public static final int ACTION_HIDE_VIDEO_VIEW = 105;
	public static final int ACTION_USE_CHANNEL_NO_RIGHT = 107;
	
	
	public static final int ACTION_SHOW_ALL_STREAM_DIALOG = 175;
	public static final int ACTION_SELECT_ALL_PLAY_VIDEO_TYPE = 174;
	
	/**
	 * 12001 to 12003 form their own block, declared out of order.
	 */
	public static final int MSG_ITEM_POSITION_CLICK = 12002;
	
	public static final int MSG_ONPAGE_CHANGED = 12001;
	public static final int MSG_REFRESH_ALARM_LIST = 12003;
	
	/**
	 * SCAN_IP_REQ (10001) and SCAN_DEVICE_ID_REQ (10002) share values with the copy and
	 * flood-light codes declared earlier.
	 */
	public static final int ACTION_SHOW_PLAYTYPE_WINDOW = 10008;
	public static final int ROTATION_SCREEN = 10006;
	public static final int SCAN_DEVICE_ID_REQ = 10002;
	public static final int SCAN_IP_REQ = 10001;
	public static final int SCAN_PUSH_ID_REQ = 10003;
	
	/**
	 * These continue directly after SHOW_CONF_SETTING_AUTHORIZE_LAYOUT (933).
	 */
	public static final int ACTION_AUTHORIZE_SAVE_SUCCESS = 934;
	public static final int ACTION_AUTHORIZE_SAVE_FAIL = 935;
	public static final int ACTION_AUTHORIZE_NULL = 936;
	
	
	public static final int SCAN_INFO_REQ = 10009;
	/**
	 * Unlike every other member, these three are not final, so they are not copied into callers.
	 * Every read goes to one shared field per loaded class, which starts false, and any code can
	 * change it.
	 */
	public static boolean isStartInit =false;
	public static boolean isInitLib = false;
	public static boolean isDeInitLib= false;
	
	
	
	/**
	 * Together with 3003 to 3006 and 3009 to 3011, these fill the account range from 3001 to 3011
	 * with one member per value.
	 */
	public static final int ACTION_RETURN_REGISTER = 3007;
	public static final int ACTION_RETURN_REGISTER_FAIL = 3008;
	public static final int ACTION_RETURN_LOGOUT = 3001;
	public static final int ACTION_RETURN_LOGOUT_FAIL = 3002;
	
	
	/**
	 * 1110, 1114 and 1118 belong to the 1101 to 1122 block whose other members are declared
	 * further down.
	 */
	public static final int ACTION_GET_CHANNELS_STATUS =1110;
	public static final int ACTION_RETURN_LOGIN_RES =1114;
	
	public static final int ACTION_RETURN_ADDDEV_RES =1118;
	public static final String DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO ="com.raysharp.rxcamhd.DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO";
	
	/**
	 * These are the intent actions for receiving push messages. ACTION_PROGRESS_TK_MSG holds the
	 * standard Google cloud-messaging receive action, so it matches broadcasts that service
	 * delivers rather than an app-defined action.
	 */
	public static final String ACTION_PROGRESS_XG_MSG = "com.raysharp.intent.action.xg.RECEIVE";
	public static final String ACTION_PROGRESS_TK_MSG = "com.google.android.c2dm.intent.RECEIVE";
	public static final String ACTION_PROGRESS_GCM_MSG = "com.homesafeview.intent.action.gcm.RECEIVE";
	public static final String ACTION_PROGRESS_BD_MSG = "com.raysharp.intent.action.bd.RECEIVE";
	public static final String ACTION_PROGRESS_ONE_CLOUD_MSG ="com.norrazo.intent.action.gcm.RECEIVE";
	/**
	 * 906 sits beside PLAY_ALARM_DATA (905) in the 900-range codes.
	 */
	public static final int ALARM_PROMPTDIALOG_OK = 906;
	public static final int REFRASH_BUTTON_BACKGROUND = 10004;
	
	public static final int ACTION_VALIDATE_ACCESS_TOKEN =3006;
	public static final int ACTION_RETURN_SOCIAL_LOGIN  =3009;
	public static final int ACTION_RETURN_RESET_PWD  =3010;
	public static final int ACTION_RETURN_LOGIN  =3004;
	public static final int ACTION_RETURN_LOGIN_FAIL  =3005;
	public static final int ACTION_RETURN_MODIFY_RES  =1119;
	public static final int ACTION_RETURN_REGISTER_RES = 1113;
	public static final int ACTION_RETURN_FINDEMAIL_RES = 1115;
	public static final int ACTION_RETURN_RESETPASSWORD_RES = 1116;
	public static final int ACTION_RETURN_QUERYDEV_RES  = 1117;
	
	/**
	 * Push register and unregister results take 3035 to 3038, and talk start and stop take 3039
	 * and 3040.
	 */
	public static final int ACTION_REGISTER_PUSH_SUCCESS =3035;
	public static final int ACTION_REGISTER_PUSH_FAIL =3036;
	public static final int ACTION_UNREGISTER_PUSH_SUCCESS =3037;
	public static final int ACTION_UNREGISTER_PUSH_FAIL =3038;
	public static final int ACTION_START_TALK_START = 3039;
	public static final int ACTION_START_TALK_STOP= 3040;

	public static final int NET_MSG_TUTK_CONNECTION_TASK_REMOVED = 3041;

	/**
	 * The upgrade codes use 3031 to 3034, and 3033 is declared after 3034.
	 */
	public static final int ACTION_CLEAR_EVENTS = 3011;
	public static final int ACTION_DEVICE_UPGRADE_COMPLETE = 3031;
	public static final int ACTION_DEVICE_RESTART_AFTER_UPGRADE = 3032;
	public static final int ACTION_DEVICE_UPGRADE_PROGRESS = 3034;
	public static final int ACTION_DEVICE_UPGRADE_START = 3033;

	public static final int SHOW_CONF_SETTING_AUTHORIZE_LAYOUT=933;
	public static final int ACTION_USER_NO_RIGHT = 106;
	
	/**
	 * The push type indices run 0 to 2.
	 */
	public static final int PUSH_TYPE_TK =0; 
	public static final int PUSH_TYPE_BD =1;
	public static final int PUSH_TYPE_XG =2;
	
	/**
	 * 186 fills the gap between 185 and 187 in the 100 to 197 action block.
	 */
	public static final int ACTION_SELECT_DISPLAYMODE_MODE =186;
	/**
	 * The configuration codes cover 1101 to 1112. 1106 is a set rather than a get, and 1109 and
	 * 1110 are not gets either, so the gets are not a contiguous run.
	 */
	public static final int ACTION_GET_CONF_INFO_DATA = 1101;
	public static final int ACTION_GET_CONF_LIVE_DATA = 1102;
	
	

	
	
	public static final int ACTION_GET_CONF_MAINSTREAM_DATA = 1103;
	
	public static final int ACTION_GET_CONF_SUBSTREAM_DATA= 1104;
	
	public static final int ACTION_GET_CONF_NETWORK_DATA= 1105;
	
	public static final int ACTION_GET_CONF_SCHEDULE_DATA= 1107;
	
	public static final int ACTION_GET_CONF_USER_DATA= 1108;
	public static final int ACTION_GET_CONF_USER_EDIT_DATA = 1112;
	
	public static final int ACTION_SHOW_MSG_CONF_MAINSTREAM = 1109;
	
	public static final int ACTION_SAVE_CONF_DATA= 1111;	
	
	public static final int ACTION_SET_CONF_NETWORK_DATA= 1106;	
	/**
	 * 1153 stands apart from the 1101 to 1122 block.
	 */
	public static final int ACTION_PREVIEW_CHANGE_INFO= 1153;	
	
	
	/**
	 * The 811 to 813 codes are declared in the order 812, 811, 813 and sit just after
	 * RECORDLIST_VIEW_REFRESH (800).
	 */
	public static final int ACTION_HIDE_TALK_POPU = 812;
	public static final int ACTION_REFRESH_CAST_STATE = 811;
	public static final int ACTION_NO_CHANNEL = 813;
}
