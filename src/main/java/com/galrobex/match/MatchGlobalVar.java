/*
 * Holds app-wide state as static fields that any code can read and write: socket version numbers
 * and request names, report and penalty counters with their limits, interest selection strings,
 * topic lists, and registration and cancel flags. Some of these fields have plain getters and
 * setters; the rest are public. When the process starts, onCreate reads the push socket version
 * config and then starts push registration through Utils. The socket client is the one piece of
 * per-instance state: SocketStart creates and runs it, SocketIsConnection starts or probes it, and
 * SocketClose cancels, resets and drops it so that a later start builds a new one.
 */
package com.galrobex.match;

import android.app.Application;
import android.os.AsyncTask;

import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.service.SocketClient;

import java.util.ArrayList;

public class MatchGlobalVar extends Application {

	private String TAG = "MatchGlobalVar";

	public static final long SocketInterestVersion = 1412586895;
	public static final long SocketUpdateVersion   = 2000;
	/**
	 * Unlike the two constants above, this version is not final, so code can replace it while the
	 * app runs.
	 */
	public static long SocketServerVersion = 1000;

	public static String gStrServer_Id = null;					//  서버아이디

	/**
	 * Both start as empty strings rather than null, so readers can compare or concatenate them
	 * before anything is assigned.
	 */
	public static String socketAuth    = "";
	public static String socketChatNum = "";

	public static long   socketActTime = 0;
	public static long   socketChatRetTime = 0;
	public static long   socketChatSendTime = 0;
	public static boolean isServerCheck = false;

	public static int   systemAlert = -1;

	// 금칙어 및 비매너 신고 카운트
	public static String  BadMessage  = "";
	public static long    BadMessageCount = 0;
	/**
	 * These limits are plain mutable fields rather than constants, so the thresholds can be
	 * changed at runtime.
	 */
	public static long    BadMessageLimit = 5;
	public static long    BadReportCount  = 5;
	public static long    BadApplyCount   = 6;
	public static boolean BadApplyUser    = false;

	public static long PlayReportCount  = 0;							//  신고 카운트
	public static long PlayReportLimit  = 5;		                    //  신고 제한 카운트

	public static boolean isPlayReportChange =false;

	public static long PlayReportCountInitCount  = 0;					//  신고 오류 카운트
	public static long PlayReportCountInitLimit  = 3;					//  신고 오류 재초기화 카운트

	public static boolean isPlayReport = false;							//  신고 여부(재제 체크)

	/**
	 * These are fixed string names for socket requests, grouped by feature; only the string value
	 * matters to any code that compares or sends them, not the field name.
	 */
	public static final String New_SOCKET_LOGIN            = "login";
	public static final String New_SOCKET_KEY              = "key";
	public static final String New_SOCKET_CHECK            = "check";

	public static final String New_SOCKET_SERVER_CHECK     = "serverCheck";

	public static final String New_SOCKET_MATCHING         = "matching";
	public static final String New_SOCKET_MATCHING_OUT     = "matchingOut";
	public static final String New_SOCKET_RANDOM_CHAT      = "randomChat";
	public static final String New_SOCKET_MAKEBLOCK        = "makeBlock";
	public static final String New_SOCKET_RELEASEBLOCK     = "releaseBlock";

	public static final String New_SOCKET_INTERESTSAVE     = "interestSave";
	public static final String New_SOCKET_INTERESTREQ      = "interestReq";
	public static final String New_SOCKET_NICKNAMESAVE     = "nicknameSave";
	public static final String New_SOCKET_PHOTOSAVE        = "photoSave";
	public static final String New_SOCKET_PHOTOREQUEST     = "photoReq";
	public static final String New_SOCKET_STATE            = "state";

	public static final String New_SOCKET_BADREPORT        = "badReport";
	public static final String New_SOCKET_BADAPPLY         = "badApply";

	public static final String New_SOCKET_FRIEND_CODE_REQ  = "friendCodeReq";
	public static final String New_SOCKET_FRIEND_CODEADD_REQ = "friendCodeAddReq";
	public static final String New_SOCKET_FRIEND_REQUEST   = "friendRequest";
	public static final String New_SOCKET_FRIEND_APPLY     = "friendApply";
	public static final String New_SOCKET_FRIEND_ACCEPT    = "friendAccept";
	public static final String New_SOCKET_FRIEND_REJECT    = "friendReject";
	public static final String New_SOCKET_FRIEND_DELETE    = "friendDelete";

	public static final String New_SOCKET_FRIEND_CHAT      = "friendChat";
	public static final String New_SOCKET_FRIEND_CHATLIST   = "friendChatList";
	public static final String New_SOCKET_CHAT_READ        = "chatRead";
	public static final String New_SOCKET_CHAT_READ_ALL    = "chatReadAll";

	/**
	 * This is the only client reference. It is null until SocketStart runs and null again after
	 * SocketClose, and every socket method here branches on that null check.
	 */
	public           SocketClient     New_SOCKET;

	// The friend whose chat is open, "" when none, and the last message number awaited for it
	public String chattingFriendID = "";
	public long   chattingFriendLastChatNum = 0;

	/**
	 * nStateReg starts at REG_INIT. setStateRegId accepts any int, so nothing limits the state to
	 * these four values.
	 */
	public static final int    REG_INIT                 = -1;				//  초기화 상태
	public static final int    REG_PASS                 = 1;				//  정상
	public static final int    REG_CHANGE               = 2;				//  변경 필요
	public static final int    REG_FAILED               = 0;				//  실패

	/**
	 * This list is created once and shared by every user of the class, so additions from one
	 * screen stay visible to all the others.
	 */
	public static ArrayList<TopicList> gTopicListArrayList = new ArrayList<>();

	//  서버로부터 받은 금지어
	public static String[] ProfanityFilter;
	public static long     ProfanityFilterTime = 0;		//  금지어 업데이트 시간

	public static boolean isTStoreFeature = false;			// 특화폰 사용 여부
	public static boolean isDataInsert = false;

	public static int   nTotalInterestCount = 0;				//  전체 관심사 항목 갯수
	/**
	 * Each builder starts as 28 '0' characters. Being mutable and static, an in-place edit to one
	 * character is seen by every reader of the field.
	 */
	public static StringBuilder strInterest1 = new StringBuilder("0000000000000000000000000000"); //  총28개
	public static StringBuilder strInterest2 = new StringBuilder("0000000000000000000000000000");
	public static StringBuilder strInterest3 = new StringBuilder("0000000000000000000000000000");
	public static StringBuilder strInterest4 = new StringBuilder("0000000000000000000000000000");
	public static int interest1              = 0;					//  관심사1
	public static int interest2              = 0;					//  관심사2
	public static int interest3              = 0;					//  관심사3
	public static int interest4              = 0;					//  관심사4

	// 메인에  띄우는 관심사 리스트
	static public ArrayList<TopicMainList> gTopicMainListArrayList = new ArrayList<>();

	public static final int INTEREST1            = 1;
	public static final int INTEREST2            = 2;
	public static final int INTEREST3            = 3;
	public static final int INTEREST4            = 4;

	/**
	 * This field is private, so it is reached only through setFirstFlag and getFirstFlag.
	 */
	private static boolean bFirst = false;

	public static int getInterest1() {
		return interest1;
	}

	public static int getInterest2() {
		return interest2;
	}

	public static int getInterest3() {
		return interest3;
	}

	public static int getInterest4() {
		return interest4;
	}

	public static void setFirstFlag(boolean isFirst) {
		bFirst = isFirst;
	}

	public static boolean getFirstFlag() {
		return bFirst;
	}

	/**
	 * decreaseCheckCount does not stop at zero, so a call when the count is 0 leaves -1. The field
	 * is also public and can be set directly, bypassing initCheckCount.
	 */
	public static int topic_checked_count = 0;

	public static void initCheckCount() {
		topic_checked_count = 0;
	}

	public static void increaseCheckCount() {
		topic_checked_count++;
	}

	public static void decreaseCheckCount() {
		topic_checked_count--;
	}

	public static int getSelectedTopicCount() {
		return topic_checked_count;
	}

	public static boolean isUpdateUserInfoFlag = false;

	public static void setUpdateUserInfoFlag(boolean bFlag) {
		isUpdateUserInfoFlag = bFlag;
	}

	public static boolean getUpdateUserInforFlag() {
		return isUpdateUserInfoFlag;
	}

	//==============================================================================================
	//================================================================ To.인톡 관련
	// 인톡 현재 상태
	public static String state_Intalk = "-1";

	public static void setIntalkState(String state) {
		state_Intalk = state;
	}

	public static String getIntalkState() {
		return state_Intalk;
	}

	//==============================================================================================
	// 사용자 정보
	public static UserInfo UserInfo = new UserInfo();

	// 레퍼럴 url
	public static String referenceURLString = null;

	public static int    PenaltyType    = 0;								//  페널티 타입
	public static long   PenaltyEndTime = 0;								//  페널티 종료 시간

	/**
	 * The default stays "kr" until setApkArea replaces it; any string is accepted.
	 */
	public static String   apkArea = "kr";									//  사용자 APK 지역 구분

	public static int    nStateReg = REG_INIT;								//  GCM등록 상태
	@Override
	public void onCreate() {
		super.onCreate();
		ViaDebug.v(TAG, "onCreate()");
		Utils.getPushSocketVersionConfig(this);

		Utils.GCM_Reg(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ViaDebug.v(TAG, "onTerminate()");

	}

	// AsyncTask 종료구분값
	public static boolean isAsyncTaskCanceled = false;

	public static void setApkArea(String strArea) {
		apkArea = strArea;
	}

	public static String getApkArea() {
		return apkArea;
	}

	public static void setStateRegId(int state) {
		nStateReg = state;
	}

	public static int getStateRegId() {
		return nStateReg;
	}

	public static void setAsyncTaskCancel(boolean isCancel) {
		isAsyncTaskCanceled = isCancel;
	}

	public static boolean getAsyncTaskCancel() {
		return isAsyncTaskCanceled;
	}

	/********* SOCKET SECTION **********/

	//  소켓 생존 체크
	public boolean SocketIsConnection() {
		boolean connCheck = false;

		if(New_SOCKET == null){
			SocketStart();

			try{
				Thread.sleep(500);
			}catch(InterruptedException e){
				ViaDebug.e("InterruptedException: " + e.getMessage());
			}
		}else{
			if(New_SOCKET.isConnection()){
				connCheck = true;
			}else{
				New_SOCKET.ReconnectCount = 0;
				try{
					Thread.sleep(500);
				}catch(InterruptedException e){
					ViaDebug.e("InterruptedException: " + e.getMessage());	}
				connCheck = New_SOCKET.isConnection();
			}
		}

		return connCheck;
	}

	//  소켓 연결 시작
	public void SocketStart(){
		// The method does nothing when a client already exists, so repeated calls keep a single
		// client.
		if(New_SOCKET == null){
			New_SOCKET = new SocketClient(this);
			// The client runs for the life of the app, so it must not hold AsyncTask's serial queue
			New_SOCKET.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	//  소켓 연결 종료
	public void SocketClose(){
		if(New_SOCKET != null){
			// The client is cancelled before the reset closes its socket, so its thread ends instead
			// of connecting again, and the next SocketStart builds a fresh client.
			New_SOCKET.cancel(true);
			New_SOCKET.SocketInit();
			New_SOCKET = null;
		}
	}
}
