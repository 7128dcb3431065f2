/*
 * Holds the app-wide constants as static finals: socket command bits, socket state and
 * message-type strings, preference file and key names, chat and system-message codes, language
 * codes, server endpoints and penalty levels. Nothing here keeps state or runs logic. Because
 * primitive and String constants are inlined into the classes that read them, changing a value
 * means recompiling those callers. Several groups reuse the same small numbers (0, 1, 2), so a
 * value has meaning only together with the group it came from.
 */
package com.galrobex.match;

public class MatchConst {

    /*
     *  Flurry APP KEY
     * */
    public static final String Flurry_key = "YOUR_FLURRY_API_KEY";

    /*
     *  TStore PID Code
     * */
    public static final String PID = "YOUR_TSTORE_PID";

    /*
     *  Google Play App package ID
     * */
    public static final String appPackageId = "com.galrobex.match";

    // Socket Connect
    public static final int SOCKET_LOGIN = 0x00000001;
    /**
     * With SOCKET_LOGIN above, the SOCKET_ codes are separate powers of two from 0x1 to 0x200, one
     * bit each. Any set of them fits in one int with OR and can be tested with AND: SOCKET_LOGIN |
     * SOCKET_KEY = 0x5, and (0x5 & SOCKET_KEY) != 0. A new code must take the next free bit,
     * 0x400, so that it does not overlap the others.
     */
    public static final int SOCKET_STATE = 0x00000002;
    public static final int SOCKET_KEY = 0x00000004;
    public static final int SOCKET_MESSAGE = 0x00000008;
    public static final int SOCKET_CHECK = 0x00000010;
    public static final int SOCKET_SERVERCHECK = 0x00000020;
    public static final int SOCKET_CHATREAD = 0x00000040;
    public static final int SOCKET_CHATREADALL = 0x00000080;
    public static final int SOCKET_MATCHING = 0x00000100;
    public static final int SOCKET_MATCHINGOUT = 0x00000200;

    // Socket State 전송 Type
    public static final String STATE_RANDOM_CHAT_READY = "0"; // 랜덤 채팅 대기상태
    /**
     * With STATE_RANDOM_CHAT_READY above, the state codes are decimal strings, including "-1",
     * "10" and "20". Strings that arrive at run time must be matched with equals, not ==. "0", "1"
     * and "2" carry the same digits as the ints state_chat_ready, state_chat_random and
     * state_chat_friend further down.
     */
    public static final String STATE_RANDOM_CHAT = "1"; // 랜덤 채팅 상대 접속 상태
    public static final String STATE_FRIEND_CHAT = "2"; // 친구 채팅 상대 접속 상태
    public static final String STATE_APP_LOGIN = "10"; // 어플 접속 상태
    public static final String STATE_CHAT_READY = "20"; // 채팅 접속 대기
    public static final String STATE_APP_LOGOUT = "-1"; // 어플 종료상태

    // Socket Message Type
    public static final String ACTION_MESSAGE_NONE = "ACTION_MESSAGE_NONE";
    /**
     * Each ACTION_ value is the exact text of its own field name, so the values stay distinct as
     * long as the names do.
     */
    public static final String ACTION_MESSAGE_FRIEND_CHAT = "ACTION_MESSAGE_FRIEND_CHAT"; // 친구 메시지
    public static final String ACTION_MESSAGE_FRIEND_CHAT_IMAGE = "ACTION_MESSAGE_FRIEND_CHAT_IMAGE"; // 이미지
    public static final String ACTION_MESSAGE_FRIEND_PROFILE = "ACTION_MESSAGE_FRIEND_PROFILE";
    public static final String ACTION_MESSAGE_RANDOM_CHAT = "ACTION_MESSAGE_RANDOM_CHAT";
    public static final String ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW = "ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW";
    public static final String ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW = "ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW";
    public static final String ACTION_MESSAGE_FRIEND_CHAT_LIST = "ACTION_MESSAGE_FRIEND_CHAT_LIST";
    public static final String ACTION_FRIEND_MESSAGE_RECEIVE = "ACTION_FRIEND_MESSAGE_RECEIVE";
    public static final String ACTION_MESSAGE_KEY_STATUS = "ACTION_MESSAGE_KEY_STATUS";
    public static final String ACTION_MESSAGE_FRIEND_DELETE = "ACTION_MESSAGE_FRIEND_DELETE";
    public static final String ACTION_MESSAGE_FRIEND_READ_NOTE = "ACTION_MESSAGE_FRIEND_READ_NOTE";
    public static final String ACTION_MESSAGE_FRIEND_REQ = "ACTION_MESSAGE_FRIEND_REQ"; // 친구요청
    public static final String ACTION_MESSAGE_FRIEND_ACCEPT = "ACTION_MESSAGE_FRIEND_ACCEPT"; // 친구수락
    public static final String ACTION_MESSAGE_FRIEND_REJECT = "ACTION_MESSAGE_FRIEND_REJECT"; // 친구 거절
    public static final String ACTION_REG_ERROR = "ACTION_REG_ERROR";
    public static final String ACTION_MESSAGE_SOCKET_CLOSE = "ACTION_MESSAGE_SOCKET_CLOSE"; // socket
    public static final String ACTION_MESSAGE_MATCHING = "ACTION_MESSAGE_MATCHING";
    public static final String ACTION_MESSAGE_MATCHING_TREND = "ACTION_MESSAGE_MATCHING_TREND";
    public static final String ACTION_MESSAGE_NO_MATCHING = "ACTION_MESSAGE_NO_MATCHING";
    public static final String ACTION_MESSAGE_SYSTEM_ALERT = "ACTION_MESSAGE_SYSTEM_ALERT";
    public static final String ACTION_MESSAGE_SYSTEM_ALERT_CHAT = "ACTION_MESSAGE_SYSTEM_ALERT_CHAT";
    public static final String ACTION_MESSAGE_SYSTEM_ALERT_IMAGE = "ACTION_MESSAGE_SYSTEM_ALERT_IMAGE";
    public static final String ACTION_MESSAGE_SYSTEM_ALERT_TREND = "ACTION_MESSAGE_SYSTEM_ALERT_TREND";
    public static final String ACTION_MESSAGE_FRIEND_ADD_ALERT = "ACTION_MESSAGE_FRIEND_ADD_ALERT";
    public static final String ACTION_MESSAGE_MATCHING_OUT = "ACTION_MESSAGE_MATCHING_OUT";
    public static final String ACTION_MESSAGE_MATCHING_OUT_TREND = "ACTION_MESSAGE_MATCHING_OUT_TREND";


    /**
     * Two literals joined with + form a constant expression, so the compiler folds them into one
     * string, and the field is inlined like the rest.
     */
    public static final String referenceURLStringTStore = "http://goo.gl/" + "FXKX2y";

    public static final String TStoreUrl = "http://tsto.re/YOUR_TSTORE_PID";

    // SharedPreference 이름
    public static final String Pref_NAME = "MatchTalk";
    /**
     * Saved preferences are found by these string values, not by the field names. A field can be
     * renamed freely, but changing a value leaves anything saved under the old string unread.
     */
    public static final String Pref_SOUND = "SOUND_ON_OFF";
    // SharedPreference 파라미터들
    public static final String Pref_PARAM_NAME = "RatingTime";
    public static final String Pref_PARAM_MAIL_INFO = "MAIL_INFO";
    public static final String Pref_PARAM_UNIQUE_ID = "UNIQUE_ID";
    public static final String Pref_PARAM_SOUND_CONFIG = "SOUND_CONFIG";
    public static final String Pref_PARAM_PUSH_CONFIG = "PUSH_CONFIG";
    public static final String Pref_PARAM_POPUP_CONFIG = "POPUP_CONFIG";
    public static final String Pref_PARAM_FRIEND_SORTING = "FRIEND_SORTING";
    public static final String Pref_PARAM_REG_ID = "REG_ID";
    public static final String Pref_PARAM_NICKNAME = "NICKNAME";
    public static final String Pref_PARAM_READY_CONFIG = "READY_CONFIG";
    public static final String Pref_PARAM_GUIDE_VIEW = "GUIDE_VIEW";
    public static final String Pref_PARAM_GUIDE_VIEW_FRIEND = "GUIDE_VIEW_FRIEND";

    // ShortCut TIP VIEW
    public static final String Pref_PARAM_GUIDE_VIEW_CHAT = "GUIDE_VIEW_CHAT";
    public static final String Pref_PARAM_GUIDE_VIEW_FRIENDCODE = "GUIDE_VIEW_FRIENDCODE";
    public static final String Pref_PARAM_GUIDE_VIEW_CATEGORY = "GUIDE_VIEW_CATEGORY";
    /**
     * Pref_Short_Cut_FIRST ("ShortCut") and Pref_FIRST ("ShortCut_First") further down are
     * different keys and address separate entries.
     */
    public static final String Pref_Short_Cut_FIRST = "ShortCut";

    // chat ready 상태
    public static final int chat_ready_in = 0;
    /**
     * chat_ready_in and chat_ready_out reuse 0 and 1, the same ints as state_chat_ready and
     * state_chat_random, so a bare int does not show which group it belongs to.
     */
    public static final int chat_ready_out = 1;

    public static final String MSG_OUT = "msg_out";
    public static final String MSG_INVITE = "msg_invite";
    public static final String MSG_INVITE_OK = "msg_invite_ok";

    public static final int minMatchValue = 7;

    public static final String MSG_INVITE_REJECT = "msg_invite_reject"; // 초대장 거절
    public static final String MSG_SEND = "msg_send"; // 메세지 전송
    public static final String MSG_RECEIVED = "msg_received"; // 메세지 나 : 상대방이
    // 읽었다고 보내주는
    // 메세지
    public static final String MSG_UNREAD = "msg_unread"; // 안 읽음
    public static final String MSG_READ = "msg_read"; // 읽음

    public static final String MSG_FRIEND_CHAT = "msg_friend_chat"; // 친구 채팅설정
    public static final int FRIENDCHAT_IMAGE_PAIR = 2; // 친구 채팅일때 설정한 값

    public static final int IMAGE_COMPRESS_RATE = 50; // Bitmap 이미지 압축 사이즈

    public static final int KEY_NOTI_CHAT = 3847075;

    public static final String MSG_SEND_IMG = "msg_send_img";
    public static final String MSG_FRIEND_CHAT_IMAGE = "msg_friend_chat_image"; // 친구
    // 이미지

    public static final int ROWCOUNT = 500;

    /*
     * Intalk Main
     */
    // chat state
    public static final int state_chat_init = -1;
    /**
     * state_chat_init, just above, is -1, outside the 0..2 range of the other chat states, so it
     * cannot be mistaken for any of them.
     */
    public static final int state_chat_ready = 0;
    public static final int state_chat_random = 1;
    public static final int state_chat_friend = 2;

    // 친구 알림 Flag
    public static final String friend_noti_on = "1";
    /**
     * Both flags are the strings "1" and "0", not ints or booleans, so they are compared with
     * equals.
     */
    public static final String friend_noti_off = "0";

    // 공지사항 Type
    public static final String type_Notice = "bd1";
    public static final String type_Help = "bd2";

    // 사이트 URL
    public static final String INTALK_HOMPAGE_URL = "http://intalk.example";
    public static final String INTALK_CAFE_URL = "http://cafe.naver.com/examplecafe";

    public static final String URL_PROFILE_IMAGE_SEND = "http://203.0.113.20/image/profile_image.php";
    // 채팅창 관련 String
    public static final int SYSETM_MESSAGE_NONE = -1;
    /**
     * With SYSETM_MESSAGE_NONE at -1, the SYSETM_ codes put the group in the tens digit and the
     * variant in the units digit. For SYSETM_SECOND_MESSAGE1 = 21, 21 / 10 = 2 gives the group and
     * 21 % 10 = 1 gives the variant.
     */
    public static final int SYSETM_FIRST_MESSAGE0 = 10;
    public static final int SYSETM_FIRST_MESSAGE1 = 11;
    public static final int SYSETM_FIRST_MESSAGE2 = 12;
    public static final int SYSETM_SECOND_MESSAGE0 = 20;
    public static final int SYSETM_SECOND_MESSAGE1 = 21;
    public static final int SYSETM_SECOND_MESSAGE2 = 22;
    public static final int SYSETM_THIRD_MESSAGE0 = 30;
    public static final int SYSETM_THIRD_MESSAGE1 = 31;
    public static final int SYSETM_THIRD_MESSAGE2 = 32;
    public static final String Pref_TIP_CONTENT = "Tip";
    // 채팅창 Tip Show 관련
    public static final String Pref_Tip = "Tip_Read";
    // 버전정보 SP Key
    public static final String KEY_CURRENT_VERSION = "key_current_version";
    // 버전정보 SP Key
    public static final String KEY_UPDATE_VERSION = "key_update_version";
    // 국제화
    public static final int intalk_kor = 1;
    /**
     * Starting with intalk_kor above, the intalk_ numbers 1 to 5 list the languages in the same
     * order as the code strings KOREA, USA, CHINA, ESPANA and JAPAN.
     */
    public static final int intalk_eng = 2;
    public static final int intalk_chn = 3;
    public static final int intalk_esp = 4;
    public static final int intalk_jpn = 5;
    public static final String KOREA = "kr";
    public static final String USA = "en";
    public static final String CHINA = "cn";
    public static final String ESPANA = "es";
    public static final String JAPAN = "jp";
    public static final long VibTime = 1000;
    /**
     * Each endpoint repeats its host inside its own literal, so moving a server means editing
     * every URL that names it.
     */
    public static final String URL_VERSION = "http://203.0.113.10/api/get_appinfo.php";
    public static final String URL_GET_FRIEND_INFO = "http://203.0.113.10/api/get_friendinfo.php";
    public static final String URL_UPDATE_USERINFO = "http://203.0.113.10/api/update_userinfo.php";
    public static final String URL_FRIEND_NOTI_SET = "http://203.0.113.10/api/set_noti.php";
    public static final String URL_GET_CHAT_LIST = "http://203.0.113.10/api/get_chatlist.php";
    public static final String URL_NOTICE_LIST = "http://203.0.113.10/api/get_articlelist.php";
    public static final String URL_REPORT_USER = "http://203.0.113.10/api/report.php";
    public static final String URL_IMAGE_SEND = "http://203.0.113.20/image/send_chat.php";
    public static final String URL_NOTICE_ARTICLE = "http://203.0.113.20/image/article//";
    public static final String URL_INTEREST = "http://203.0.113.20/image/interest/";
    public static final String URL_DEAMON_SERVER = "http://203.0.113.10";
    public static final String SOCKET_SERVER_IP = "203.0.113.30";
    public static final int SOCKET_SERVER_PORT = 8121;
    public static final String URL_IMAGE_SERVER = "http://203.0.113.20/image";
    /**
     * Only this URL is built from URL_DEAMON_SERVER. It is still a compile-time constant and
     * follows that base when the base changes.
     */
    public static final String URL_FIRST_ACCESS = URL_DEAMON_SERVER + "/api/get_userid.php";
    // 소켓 서버 정보 SP Key
    public static final String Pref_PARAM_SOCKET_IP = "SOCKET_IP";
    /**
     * These socket keys are preference names, separate from the fixed SOCKET_SERVER_IP and
     * SOCKET_SERVER_PORT constants above.
     */
    public static final String Pref_PARAM_SOCKET_PORT = "SOCKET_PORT";
    public static final String Pref_PARAM_SOCKET_VERSION = "SOCKET_VERSION";
    public static final String URL_ProfanityFilter = "http://203.0.113.20/image/base_filter.txt";
    public static final String Pref_Press_Button_Date = "Rating_date";
    public static final String Pref_FIRST = "ShortCut_First";

    public static final String Pref_INTEREST1 = "INTEREST_1";
    public static final String Pref_INTEREST2 = "INTEREST_2";
    public static final String Pref_INTEREST3 = "INTEREST_3";
    public static final String Pref_INTEREST4 = "INTEREST_4";

    /**
     * Although written in hex like the SOCKET_ bits, the penalty levels are the consecutive values
     * 0 to 4, not bit flags. PENALTY_3MONTH is 0x3, the same as PENALTY_7DAY | PENALTY_1MONTH, so
     * these levels must be compared with == and not tested with &.
     */
    public static final int PENALTY_NONE = 0x00000000;
    public static final int PENALTY_7DAY = 0x00000001;
    public static final int PENALTY_1MONTH = 0x00000002;
    public static final int PENALTY_3MONTH = 0x00000003;
    public static final int PENALTY_1YEAR = 0x00000004;
}
