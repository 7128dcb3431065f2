/*
 * Runs the start screen that prepares the app before MatchDataProcessingActivity is opened.
 * onCreate resets shared flags in MatchGlobalVar, reads the stored id and starts StartAsyncTask,
 * which fetches the version and notice answers off the main thread and posts checkUpdate back to
 * it. checkUpdate stores the socket address and version, then either offers an update or calls
 * checkAlertBox, which may show the notice dialog before checkFirstAccess. checkFirstAccess and
 * checkFirstAccess2 require an account, a nickname and a mail id; when any is missing, an input
 * dialog collects them and ServerGetIdAsyncTask registers with the server before moving on. Every
 * failure path ends in errorDialog, which finishes the activity.
 */
package com.galrobex.match;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dialog.IntalkDialogBox;
import com.galrobex.match.dialog.IntalkInputDialogBox;
import com.galrobex.match.dialog.IntalkNotiDialogBox;
import com.galrobex.match.more.NoticeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Start_Activity extends Activity {

	private MatchGlobalVar app;
	private final String TAG = Start_Activity.class.getSimpleName();
	private Context mContext = null;
	private ProgressDialog mProgress = null;
	/**
	 * Non-null only while a registration request is pending; checkFirstAccess2 starts a task only
	 * when this is null, so a second confirm click cannot launch a second request.
	 */
	private ServerGetIdAsyncTask mServerGetIdAsyncTask = null;
	/**
	 * Shared by errorDialog, AutoUpdateDialog and checkFirstAccess; each click listener dismisses
	 * whatever dialog the field holds when the click happens, so it must hold the dialog currently
	 * on screen.
	 */
	private Dialog mCustomDialog = null;
	/**
	 * Kept as a field so onStart can re-run LayoutInit on it when the activity becomes visible
	 * again, for example after the add-account screen opened by checkFirstAccess.
	 */
	private IntalkInputDialogBox mCustomDialog_1;
	private String ServerVersion = null, ClientVersion = null, InTalkUpdateAddress = null;
	private int new_ver = 0, cur_ver = 0;
	private String InTalkSocketIP = null;
	private String InTalkSocketPort = null;
	/** The server's answers to the version and notice requests, fetched off the main thread. */
	private String mVersionAnswer = null, mAlertBoxAnswer = null;

	/**
	 * Filled by checkAlertBox from the first notice record; its wno and reg_date decide whether
	 * the notice dialog appears.
	 */
	private NoticeItem mAlertBoxInfo = new NoticeItem();
	private IntalkNotiDialogBox mNotiDialog = null;
	
	/**
	 * Created with no Looper argument while the activity is built on the main thread, so runnables
	 * posted from StartAsyncTask's worker thread run on the main thread, where dialogs may be
	 * shown.
	 */
	private Handler handler = new Handler(); 

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_logo);
		// Replaces the thread policy with one that permits everything, so disk or network access
		// from the main thread is neither reported nor rejected.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The cast holds only while MatchGlobalVar is the app's Application class; any other class
		// throws ClassCastException here.
		app = (MatchGlobalVar) getApplicationContext();
		mContext = app;
		Utils.SetDebugmode(this);
		Utils.setApkArea(1);
		// 초기화
		initValue();
		// GCM Register ID
		Utils.GCM_Reg(app);
		// ========== INTALK SERVER ID ==========
		MatchGlobalVar.gStrServer_Id = Utils.getUniqueID(this);
		ViaDebug.Log("key ==> "+MatchGlobalVar.gStrServer_Id);
		// Only a non-empty stored id is copied into UserInfo.userID; otherwise userID keeps its
		// current value until ServerGetIdAsyncTask saves a new id.
		if (!MatchGlobalVar.gStrServer_Id.equals("") && MatchGlobalVar.gStrServer_Id != null) {
			// 서버 ID값이 있을경우 글로벌변수에 ID 입력
			MatchGlobalVar.UserInfo.userID = MatchGlobalVar.gStrServer_Id;
		}
		// 업데이트 체크 및 공지 체크는 StartAsyncTask 에서 시작합니다.
		StartAsyncTask StartAsyncTask = new StartAsyncTask();
		// AsyncTask.execute must be called on the main thread, which onCreate runs on.
		StartAsyncTask.execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (mCustomDialog_1 != null) {
			mCustomDialog_1.LayoutInit();
		}
	}
	
	/**
	 * 초기화
	 */
	private void initValue() {
		// Clearing the cancel flag here keeps a cancellation from an earlier visit from making the
		// next ServerGetIdAsyncTask.onPostExecute skip its result.
		MatchGlobalVar.initCheckCount();
		MatchGlobalVar.setFirstFlag(false);
		MatchGlobalVar.setStateRegId(MatchGlobalVar.REG_INIT);
		MatchGlobalVar.setAsyncTaskCancel(false);
	}
	
	/**
	 * 에러 발생시
	 */
	private void errorDialog(final String strError) {
		// The single button dismisses any progress dialog and finishes the activity, so every
		// error path ends the start screen.
		mCustomDialog = new IntalkDialogBox(Start_Activity.this, strError,
				getResources().getString(R.string.dialog_positive_button), new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mProgress != null) {
							if (mProgress.isShowing())
								mProgress.dismiss();
							mProgress = null;
						}
						mCustomDialog.dismiss();
						finish();
					}
				});
		mCustomDialog.show();
	}
	
	/**
	 * 새 버젼 다이얼로그
	 */
	private void AutoUpdateDialog() {
		mCustomDialog = new IntalkDialogBox(Start_Activity.this, getResources().getString(R.string.dialog_intalk_update),
				getResources().getString(R.string.dialog_yes_button), new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The feature flag picks a fixed store link; otherwise market_url from the
						// last version answer, stored by checkUpdate, is opened.
						if (!MatchGlobalVar.isTStoreFeature) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(InTalkUpdateAddress));
							startActivity(intent);

						} else {
							// T스토어 버젼
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tsto.re/0000415198"));
							startActivity(intent);
						}

						// Both buttons finish the activity, so the app cannot go past this screen
						// while an update is offered.
						mCustomDialog.dismiss();
						finish();
					}
				}, getResources().getString(R.string.dialog_no_button), new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
						finish();
					}
				});

		mCustomDialog.show();
	}
	
	/**
	 * 공지 다이얼로그
	 */
	private void notiDialog() {
		mNotiDialog = new IntalkNotiDialogBox(Start_Activity.this, mAlertBoxInfo);
		// Closing saves the notice's reg_date so checkAlertBox will not show the same notice
		// again; cancelling with Back saves nothing, so it returns on the next launch. Both paths
		// continue to checkFirstAccess.
		OnClickListener closeListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 최근 본 정보 저장.
				saveAlertBoxPreferences();
				mNotiDialog.dismiss();
				checkFirstAccess();
			}
		};
		mNotiDialog.setClickListener(closeListener);
		mNotiDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mNotiDialog.dismiss();
				checkFirstAccess();
			}
		});
		mNotiDialog.show();
	}

	private void saveAlertBoxPreferences() {
		SharedPreferences pref = getSharedPreferences("AlertBoxPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString("reg_date", mAlertBoxInfo.reg_date);
		// commit writes synchronously and returns whether it succeeded; the result is not checked.
		editor.commit(); // apply changes
	}

	private String getAlertBoxPreferences() {
		SharedPreferences pref = getSharedPreferences("AlertBoxPref", MODE_PRIVATE);
		// Read by checkAlertBox to compare with the reg_date of the notice just fetched.
		return pref.getString("reg_date", "");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ViaDebug.v(getLocalClassName(), "onStop()");
		// Only the registration task is cancelled here; the cancel flag it sets makes later result
		// handling skip navigation and error dialogs.
		stopDoingAsyncTask();
	}

	private void stopDoingAsyncTask() {
		if (mServerGetIdAsyncTask != null) {
			mServerGetIdAsyncTask.cancel(true);
			MatchGlobalVar.setAsyncTaskCancel(true);
			ViaDebug.w("Start_Activity Stop AsyncTask... mServerGetIdAsyncTask End");
		}
	}
	
	/**
	 * Loads the config and asks the server for the version and the start-up notice off the main
	 * thread, then posts checkUpdate to the main-thread handler. If the config load throws,
	 * checkUpdate is never posted.
	 */
	private class StartAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String ... params) {
			 
			String result = "";
			try {
				// A throw from any of these three calls, not only the config load, skips the post,
				// so no dialog follows and the logo screen stays up.
				Utils.getPushSocketVersionConfig(app);
				MatchingClient client = new MatchingClient();
				mVersionAnswer = client.getVersion();
				mAlertBoxAnswer = client.getAlertBox();
				// Both answers are assigned before this post, so checkUpdate and checkAlertBox
				// read values from this run.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						checkUpdate();
						
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			cancel(true);
		}
	}
	
	/**
	 * 버젼관리
	 * */
	private void checkUpdate(){
			
		// 0 once the version answer parsed fully, -1 otherwise; only 0 goes on to the update or
		// notice step.
		int mState = -1;
			ClientVersion = Utils.getVersionName(getApplicationContext());
			// Version names become comparable integers: "1.2.3" gives 1002003.
			cur_ver = Utils.versionNumber(ClientVersion);
			// Without a connection the stored answers are not parsed at all and the error dialog
			// ends the activity.
			if (!Utils.checkNetworkConnection(mContext)) {
				// 네트워크 연결 불안정
				errorDialog(getResources().getString(R.string.chat_network_error));
			} else {
				try {
					String b_ver = mVersionAnswer;
					// A null or malformed answer, or any missing recordInfo key, throws here and
					// is caught below, leading to the network error dialog.
					JSONObject json = new JSONObject(b_ver);
					ServerVersion = json.getJSONObject("recordInfo").getString("ver");
					InTalkUpdateAddress = json.getJSONObject("recordInfo").getString("market_url");
					/**
					 * 내담자 소켓 프로토콜과 서버의 버전 맞추기
					 * */
					InTalkSocketIP = json.getJSONObject("recordInfo").getString("socket_address");
					InTalkSocketPort = json.getJSONObject("recordInfo").getString("socket_port");
					long socketVersion = json.getJSONObject("recordInfo").getLong("serverVer");
					// The config is saved only when the server's socket version differs from the
					// one held; both branches leave SocketServerVersion equal to the server value.
					if (MatchGlobalVar.SocketServerVersion != socketVersion) {
						MatchGlobalVar.SocketServerVersion = socketVersion;
						Utils.SavePushSocketVersionConfig(app);
					} else {
						// 현버젼 동일
						MatchGlobalVar.SocketServerVersion = socketVersion;
					}
					new_ver = Utils.versionNumber(ServerVersion);

					ViaDebug.e(TAG, "connection OK");
					mState = 0;
					Utils.SaveSocketInfo(InTalkSocketIP, InTalkSocketPort, mContext);
					
				} catch (Exception e) {
					e.printStackTrace();
					ViaDebug.e(TAG, "connection Error");
					mState = -1;
				}
				
				ViaDebug.v(TAG, "server Version : " + ServerVersion);
				ViaDebug.v(TAG, "Client Version : " + ClientVersion);

				// mState == 0, 서버에서 받아왔을 때
				// mState == -1, 받아오지 못했을 때
				if (mState == 0) {
					// An update is offered only when the names differ and the server number is
					// higher; a server at 1002001 against a client at 1002003 goes to
					// checkAlertBox although the names differ.
					if( !ClientVersion.equals(ServerVersion) && new_ver > cur_ver ){
						AutoUpdateDialog();
					}else{
						/**
						 * 공지 다이얼로그 
						 * */
						checkAlertBox();
					}
					
					// Dialogs do not block, so server data setup and SocketStart run right after
					// either dialog opens, even while the update dialog is on screen.
					Utils.InitServerData((MatchGlobalVar) getApplicationContext());
					/**
					 * 내담자 소켓 프로토콜과 서버의 버전 맞추기
					 * */
					app.SocketStart();
				} else {
					// 서버오류 표시
					errorDialog(getResources().getString(R.string.chat_network_error));
				}

			}
	}
	
	/**
	 * 공지 체크 
	 * */
	private void checkAlertBox(){
		
		
		// Stays -1 when the state is "fail" or unknown, or when parsing throws, which shows the
		// network error dialog.
		int mState = -1;
			if (!Utils.checkNetworkConnection(mContext)) {
				// 네트워크 연결 불안정
				
				errorDialog(getResources().getString(R.string.chat_network_error));
			} else {
				ViaDebug.e(TAG, "AlertBox processJSON Start");
				try {
					String result = mAlertBoxAnswer;
					JSONObject json = new JSONObject(result);

					// getString returns the value's JSON text, so this works whether resultInfo
					// arrives as a nested object or as an encoded string.
					JSONObject resultInfo = new JSONObject(json.getString("resultInfo"));
					String state = resultInfo.getString("state");

					if (state.equals("success")) {
						try {
							// With no recordInfo, mState becomes 0 while mAlertBoxInfo keeps its
							// earlier values, and the flow continues without a notice.
							if (!json.isNull("recordInfo")) {
								JSONArray recordArray = json.getJSONArray("recordInfo");

								if (recordArray != null) {
									// Only the first record is used; an empty array throws
									// JSONException here, which is caught below, leaving mState at
									// -1 and leading to the error dialog.
									JSONObject jsonNoticeItems = recordArray.getJSONObject(0);

									mAlertBoxInfo.isNew = jsonNoticeItems.getInt("new_yn");
									mAlertBoxInfo.wno = jsonNoticeItems.getInt("wno");
									mAlertBoxInfo.cate = jsonNoticeItems.getInt("cate");
									mAlertBoxInfo.title = jsonNoticeItems.getString("title");
									mAlertBoxInfo.content = jsonNoticeItems.getString("content");
									mAlertBoxInfo.file1_name = jsonNoticeItems.getString("file1_name");
									mAlertBoxInfo.file2_name = jsonNoticeItems.getString("file2_name");
									mAlertBoxInfo.again_yn = jsonNoticeItems.getInt("again_yn");
									mAlertBoxInfo.url_yn = jsonNoticeItems.getInt("url_yn");
									mAlertBoxInfo.url_address = jsonNoticeItems.getString("url_address");
									mAlertBoxInfo.alert_yn = jsonNoticeItems.getInt("alert_yn");
									mAlertBoxInfo.skin_type = jsonNoticeItems.getInt("skin_type");
									mAlertBoxInfo.reg_date = jsonNoticeItems.getString("reg_date");
									mAlertBoxInfo.time_stamp = jsonNoticeItems.getLong("time_stamp");

									ViaDebug.e(TAG, "AlertBox processJSON complete");
									mState = 0;
								} else {
									mState = 0;
								}
							} else {
								mState = 0;
							}
						} catch (JSONException je) {
							je.printStackTrace();
							ViaDebug.e(TAG, "AlertBox processJSON JSON Exception");
						}

					} else if (state.equals("fail")) {
						ViaDebug.e(TAG, "AlertBox Error Handling" + resultInfo.getInt("errorcode"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ViaDebug.e(TAG, "connection Error");
					mState = -1;
				}

				if (mState == 0) {
					// 공지 정보를 받아왔을 때
					if (mAlertBoxInfo.wno > 0) {
						if (!mAlertBoxInfo.reg_date.equals(getAlertBoxPreferences())) {
							notiDialog();
						} else {
							checkFirstAccess();
						}
					} else {
						checkFirstAccess();
					}
				} else {

					// 서버오류 표시
					errorDialog(getResources().getString(R.string.chat_network_error));
				}
			}

		
	}
	
	/**
	 * 인텐트 에러처리, 구글 메일정보 및 닉네임 저장 다이얼로그
	 */
	private void checkFirstAccess() {
		// With no account, "yes" opens the system add-account screen and moves on at once to
		// checkFirstAccess2 without waiting for the result; "no" finishes the activity.
		ArrayList<String> list = Utils.getGoogleAccounts(mContext);
		if (list.size() <= 0) {
			mCustomDialog = new IntalkDialogBox(Start_Activity.this, getResources().getString(R.string.Exception_google_mail),
					getResources().getString(R.string.dialog_yes_button), new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 계정추가화면 보여주기
							AccountManager acm = AccountManager.get(getApplicationContext());
							acm.addAccount("com.google", null, null, null, Start_Activity.this, null, null);
							mCustomDialog.dismiss();
							checkFirstAccess2();
						}
					}, getResources().getString(R.string.dialog_no_button), new OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.dismiss();
							finish();
						}
					});
			mCustomDialog.show();
		} else {
			checkFirstAccess2();
		}
	}

	/**
	 * 인텐트 에러처리, 구글 메일정보 및 닉네임 저장 다이얼로그
	 */
	private void checkFirstAccess2() {
		// The non-short-circuit | evaluates both reads; the input dialog opens when the nickname
		// is empty or the stored mail id equals "-1", and otherwise the app moves straight on.
		if (Utils.getNickname(getApplicationContext()).equals("") | Utils.ReadMailID(getApplicationContext()).equals("-1")) {
			mCustomDialog_1 = new IntalkInputDialogBox(Start_Activity.this, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty mail entry ends the activity with a toast instead of registering.
					if (mCustomDialog_1.getGMail().equals("")) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.Exception_google_mail_end),
								Toast.LENGTH_SHORT).show();
						mCustomDialog_1.dismiss();
						finish();
					} else {
						String tempNick = "";
						if (!"".equals(mCustomDialog_1.getnick())) {
							// Backslashes and double quotes are removed, so a\"b is saved as ab;
							// an empty entry gets the default nickname resource.
							tempNick = mCustomDialog_1.getnick().replace("\\", "").replace("\"", "");
						} else {
							tempNick = getResources().getString(R.string.nickname_default_text);
						}

						// Both values are saved before the task starts because doInBackground
						// reads them back through Utils.
						Utils.SaveMailID(mCustomDialog_1.getGMail(), getApplicationContext());
						Utils.SaveNickname(tempNick, getApplicationContext());
						if (mServerGetIdAsyncTask == null) {
							mServerGetIdAsyncTask = new ServerGetIdAsyncTask();
							mServerGetIdAsyncTask.execute();
						}
						mCustomDialog_1.dismiss();
					}
				}

			});
			mCustomDialog_1.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog_1.dismiss();
					finish();
				}
			});
			mCustomDialog_1.show();
		} else {
			startActivity(new Intent(Start_Activity.this, MatchDataProcessingActivity.class));
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		ViaDebug.d("Start_Activity onDestroy");
		super.onDestroy();
	}
	
	private class ServerGetIdAsyncTask extends AsyncTask<Void, Object, Void> {
		private static final int STATE_DONE = 0;
		private static final int STATE_ERROR = -1;
		private static final int STATE_REG_ERR = -2;
		private int mState;

		@Override
		protected void onPreExecute() {
			// Any earlier progress dialog is dismissed before a new one opens; cancelling the new
			// one cancels this task, which leads to onCancelled instead of onPostExecute.
			if (mProgress != null) {
				if (mProgress.isShowing())
					mProgress.dismiss();
				mProgress = null;
			}
			// 프로그레스바 생성
			mProgress = ProgressDialog.show(Start_Activity.this, "", getResources().getString(R.string.progress_wait_text), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// 작업 취소
							cancel(true);
						}
					});
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			// Besides closing the progress dialog, this sets the shared cancel flag so that later
			// result handling skips navigation and error dialogs.
			mState = STATE_DONE;
			// 프로그래스바 종료
			if (mProgress != null) {
				if (mProgress.isShowing())
					mProgress.dismiss();
				mProgress = null;
			}
			
			MatchGlobalVar.setAsyncTaskCancel(true);
			ViaDebug.w("ServerGetIdAsyncTask On Canceled");
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Void result) {
			onCancelled();
			ViaDebug.w("ServerGetIdAsyncTask On Canceled Result : " + result);
		}

		@Override
		protected void onPostExecute(Void result) {
			// 프로그래스바 종료
			if (mProgress != null) {
				if (mProgress.isShowing())
					mProgress.dismiss();
				mProgress = null;
			}
			// 작업 취소가 되었을때
			if (MatchGlobalVar.getAsyncTaskCancel()) {
				
				MatchGlobalVar.setAsyncTaskCancel(false);
				if (mServerGetIdAsyncTask != null) {
					mServerGetIdAsyncTask = null;
				}
			} else {
				if (mState == STATE_DONE) {
					// 서버 등록에 성공했을 때
					if (MatchGlobalVar.UserInfo.userID.equals("-1")) {
						
						MatchGlobalVar.UserInfo.userID = Utils.getUniqueID(app);
					}

					MatchGlobalVar.setIntalkState("10");

					startActivity(new Intent(Start_Activity.this, MatchDataProcessingActivity.class));
					finish();

				} else if (mState == STATE_REG_ERR) {
					// Clearing the nickname makes checkFirstAccess2 show the input dialog again on
					// the next launch; a registration-id failure gets its own message.
					Utils.SaveNickname("", getApplicationContext());
					if (MatchGlobalVar.getAsyncTaskCancel()) {
					} else {
						errorDialog(getResources().getString(R.string.server_update_error));
					}
				} else {
					Utils.SaveNickname("", getApplicationContext());
					if (!MatchGlobalVar.getAsyncTaskCancel()) {
						// 서버오류 표시
						errorDialog(getResources().getString(R.string.chat_network_error));
					}
				}
				if (mServerGetIdAsyncTask != null) {
					mServerGetIdAsyncTask = null;
				}
				super.onPostExecute(result);
			}

		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// 프로그레스 바에 메세지를 업데이트 한다.
			if (mProgress != null) {
				// Reached once publishProgress is called after the server replied, switching the
				// message before the reply is parsed.
				mProgress.setMessage(getResources().getString(R.string.progress_client_update_text));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Waits up to 2 s for the registration id, requests registration again and waits 1 s
			// more, so at most about 3 s pass before giving up; an interrupt from cancel(true)
			// skips the remaining wait.
			if (MatchGlobalVar.UserInfo.regID.equals("")) {
				// Reg ID 가 비어있을경우 잠시 기다림
				try {
					Thread.sleep(2000);
					if (MatchGlobalVar.UserInfo.regID.equals("")) {
						// 다시 한번 GCM 등록 요청
						Utils.GCM_Reg(app);
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// If the id is still empty, no server call is made and the state becomes
			// STATE_REG_ERR.
			if (!MatchGlobalVar.UserInfo.regID.equals("")) {
				
				MatchingClient client = new MatchingClient();
				// Nickname and mail id are read back from storage, where checkFirstAccess2 saved
				// them before starting this task.
				String result_string = client.FristAccess(Utils.getUniqueID(app),Utils.ReadMailID(app),Utils.getNickname(app),MatchGlobalVar.UserInfo.regID);
				
				ViaDebug.e(TAG, "]result[" + result_string + "]");

				try {
					publishProgress();
					if (processJSON(result_string)) {
						mState = STATE_DONE;
					} else {
						mState = STATE_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					mState = STATE_ERROR;
				}
			} else {
				ViaDebug.e(TAG, "MatchGlobalVar.UserInfo.regID == null");
				mState = STATE_REG_ERR;
				// -2 << GCM 모듈 에러 일경우 다시 GCM 재등록 요청하도록 처리
				MatchGlobalVar.setStateRegId(MatchGlobalVar.REG_FAILED);
			}
			return null;
		}

		/**
		 * On "success", saves the returned id to storage and both globals, then sends a login
		 * packet with it if the socket is connected but not logged in. Malformed JSON throws, and
		 * doInBackground maps that to STATE_ERROR.
		 */
		private boolean processJSON(String result) throws JSONException {
			JSONObject json = new JSONObject(result);
			JSONObject resultInfo = new JSONObject(json.getString("resultInfo"));
			String state = resultInfo.getString("state");
			if (state.equals("success")) {
				String NewId = resultInfo.getString("id");

				ViaDebug.d(NewId);
				Utils.SaveUniqueID(NewId, mContext);
				MatchGlobalVar.gStrServer_Id = NewId;
				MatchGlobalVar.UserInfo.userID = NewId;
				if (app.New_SOCKET != null && app.SocketIsConnection() && !app.New_SOCKET.isLogin()) {
					app.New_SOCKET.SendLoginPacket("login", MatchGlobalVar.UserInfo.userID);
				}
				ViaDebug.e("Get User Info Complete!");
			} else if (state.equals("fail")) {
				// A "fail" state returns false, which doInBackground maps to STATE_ERROR.
				ViaDebug.e("Main", "Error Handling" + resultInfo.getInt("errorcode"));
				return false;
			}
			return true;
		}

	}
}
