/*
 * Shows and edits the user's nickname and round profile picture. A picture comes from the camera
 * or the album, goes through the system crop to a 320x320 JPEG file, and is then decoded, shown
 * rounded, stored through SettingContentProvider and uploaded as a multipart POST by
 * SendImageAsyncTask. A changed nickname is sent when the user leaves by the back key or the back
 * button. ProfileUri and ProfileUriCROP carry the image chain between onActivityResult calls.
 * Screen height sets the sizes of several views.
 */
package com.galrobex.match.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.SettingContentProvider;
import com.galrobex.match.dialog.IntalkDialogBox;
import com.galrobex.match.dialog.IntalkFriendCodeDialogBox;
import com.galrobex.match.dialog.IntalkImageSendDialogBox;

import java.io.File;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends Activity {
	private static String	TAG								= "MyProfileActivity";
	private EditText		et_nickname						= null;
	private ImageView		btn_delete						= null;
	private Button			btn_edit						= null;
	private Button			btn_friendCode					= null;
	private ImageView		image_profile					= null;
	private View			title_view						= null;
	private View			view_nickname					= null;
	private View			layout_profile_info				= null;
	private MatchGlobalVar	app								= null;
	private String			imagePath						= "";
	private Bitmap			bitmapImage						= null;
	/**
	 * Source image for the crop: the camera's output file, or the content URI picked from the
	 * album.
	 */
	private Uri				ProfileUri;
	/**
	 * File the crop writes to. It is read on CROP_FROM_CAMERA and then deleted.
	 */
	private Uri				ProfileUriCROP;
	/**
	 * Request codes that onActivityResult switches on. CROP_FROM_CAMERA is used for crops from
	 * both the camera and the album.
	 */
	private final int		PICK_FROM_CAMERA				= 0;
	private final int		PICK_FROM_ALBUM					= 1;
	private final int		CROP_FROM_CAMERA				= 2;
	private int				width;
	private int				height;
	/**
	 * Whether a stored profile image existed when onCreate ran. UpdateImage uses it to choose
	 * between update and insert.
	 */
	private boolean			isProfile;
	private Dialog			customDialog;
	private IntalkDialogBox	mCustomIntalkDialog				= null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is checked, comparing the saved nickname with the
		// field. The key still goes to super, so the screen closes as usual.
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (!Utils.getNickname(this).equals(et_nickname.getText().toString())) {
							sendUpdateUserInfo();
						}
						break;
				}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);
		app = (MatchGlobalVar) getApplicationContext();
		// Restores the URIs so that a result arriving after recreation still finds the camera file
		// and the crop target.
		if (savedInstanceState != null) {
			ProfileUri = savedInstanceState.getParcelable("ProfileUri");
			ProfileUriCROP = savedInstanceState.getParcelable("ProfileUriCROP");
		}

		// An empty registration ID starts registration here, because sendUpdateUserInfo sends
		// regID with the nickname.
		if (MatchGlobalVar.UserInfo.regID.equals("")) {
			ViaDebug.e(TAG, "MatchGlobalVar.UserInfo.regID null");
			Utils.GCM_Reg(app);
		}

		ImageView image_back = (ImageView) findViewById(R.id.btn_back);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_delete = (ImageView) findViewById(R.id.btn_delete);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		image_profile = (ImageView) findViewById(R.id.image_profile);
		title_view = findViewById(R.id.title_view);
		view_nickname = findViewById(R.id.view_nickname);
		layout_profile_info = findViewById(R.id.layout_profile_info);
		btn_friendCode = (Button) findViewById(R.id.btn_friendCode);

		image_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Utils.getNickname(MyProfileActivity.this).equals(et_nickname.getText().toString())) {
					sendUpdateUserInfo();
				}
				onBackPressed();
			}
		});

		btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both choices start their intent first and then dismiss the dialog.
				customDialog = new IntalkImageSendDialogBox(MyProfileActivity.this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 사진찍기 클릭
						doTakePhotoAction();
						customDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 앨범선택 클릭
						doTakeAlbumAction();
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
		});

		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_nickname.setText("");
			}
		});

		btn_friendCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network is checked first. When FirendCode already holds a code, the user
				// must confirm before a new one is created; otherwise one is created at once.
				if(!Utils.checkNetworkConnection(app)) {
					Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				} else if (!IntalkFriendCodeDialogBox.FirendCode.equals("")) {
					mCustomIntalkDialog = new IntalkDialogBox(MyProfileActivity.this, getResources().getString(R.string.friends_code_create_r), getResources().getString(R.string.dialog_yes_button), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FriendCodeCreateDialog();

							mCustomIntalkDialog.dismiss();
						}

					}, getResources().getString(R.string.dialog_no_button), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mCustomIntalkDialog.dismiss();
						}

					});
					mCustomIntalkDialog.show();
				} else {
					FriendCodeCreateDialog();
				}
			}
		});

		// LayoutInit sets the placeholder and the nickname, and InitImageSize sizes the views. The
		// stored image below must come after them, or the placeholder would cover it.
		LayoutInit();
		InitImageSize();

		// 이미지 변경
		SettingContentProvider db = new SettingContentProvider(app);
		boolean resultDB = db.openRead();
		if (resultDB) {
			// 프로파일 사진이 있다면
			isProfile = db.isProfile();
			if (isProfile) {
				Bitmap image = db.getProfileImage();
				// The stored image is rounded before display. If rounding gives null, the
				// placeholder stays.
				bitmapImage = Utils.getRoundBitmap(image);
				if (bitmapImage != null) {
					image_profile.setImageBitmap(bitmapImage);
				}
			}
		}
		db.close();
	}

	private void FriendCodeCreateDialog() {
		// The button is disabled for 500 ms so repeated taps do not send several requests.
		btn_friendCode.setEnabled(false);
		new Handler().postDelayed(new Runnable() { public void run() { btn_friendCode.setEnabled(true); } }, 500);

		// The request is sent and the dialog shown only while the socket is connected. Otherwise
		// nothing happens beyond the short disable.
		if ( app.SocketIsConnection()) {
			app.New_SOCKET.SendSocketPacketFriendCodeCreate();

			IntalkFriendCodeDialogBox dialog = new IntalkFriendCodeDialogBox(MyProfileActivity.this);
			dialog.show();
		}
	}

	private void sendUpdateUserInfo() {

		// An empty nickname is never saved or sent. Backslashes and double quotes are stripped
		// first, so a"b\c becomes abc, which is written back to the field, saved through
		// Utils.SaveNickname, put in UserInfo and sent. The server call runs on the calling
		// thread, and only its response is logged.
		if (!et_nickname.getText().toString().equals("")) {
			String TempNick = et_nickname.getText().toString().replace("\\", "");
			TempNick = TempNick.replace("\"", "");
			et_nickname.setText(TempNick);
			Utils.SaveNickname(TempNick, this);
			MatchGlobalVar.UserInfo.nickname = TempNick;
			MatchingClient client = new MatchingClient();
			String response = client.UpdateUserInfoNew(MatchGlobalVar.UserInfo.userID, MatchGlobalVar.UserInfo.nickname, MatchGlobalVar.UserInfo.regID);
			ViaDebug.e("------", "sendUpdateUserInfo update... MatchGlobalVar.getUpdateUserInforFlag() [" + MatchGlobalVar.getUpdateUserInforFlag() + "]MatchGlobalVar.UserInfo.userID[" + MatchGlobalVar.UserInfo.userID + "]MatchGlobalVar.UserInfo.regID["
					+ MatchGlobalVar.UserInfo.regID + "]mEtMatchNick.getText().toString()[" + MatchGlobalVar.UserInfo.nickname + "]");
			ViaDebug.e("------", "sendUpdateUserInfo result [" + response + "]");
		} else {
			ViaDebug.e("------", "sendUpdateUserInfo not update... MatchGlobalVar.getUpdateUserInforFlag() [" + MatchGlobalVar.getUpdateUserInforFlag() + "]MatchGlobalVar.UserInfo.userID[" + MatchGlobalVar.UserInfo.userID + "]MatchGlobalVar.UserInfo.regID["
					+ MatchGlobalVar.UserInfo.regID + "]mEtMatchNick.getText().toString()[" + et_nickname.getText().toString() + "]");
		}

	}

	private void LayoutInit() {
		if (imagePath.equals("")) {
			image_profile.setImageResource(R.drawable.no_profile);
		} else {
			image_profile.setImageBitmap(bitmapImage);
		}

		et_nickname.setText(MatchGlobalVar.UserInfo.nickname);
	}

	private void InitImageSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		ViaDebug.Log("InitImageSize height : " + height + ", width : " + width);

		// The picture is a square with side height/3.5. For a height of 1920, that is 548.57,
		// which becomes 548 for both width and height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image_profile.getLayoutParams();
		float he = (float) (height / (3.5));
		float wi = he;
		params.width = (int) wi;
		params.height = (int) he;
		image_profile.setLayoutParams(params);

		RelativeLayout layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) layout_nickname.getLayoutParams();
		// The nickname row is 60 px wider than the picture, for example 608 when the picture is
		// 548.
		params1.width = (int) wi + 60;
		layout_nickname.setLayoutParams(params1);

		// On screens taller than 1500 px, the edit button is a square of height/12, for example
		// 160 for a height of 1920.
		if (height > 1500) {
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) btn_edit.getLayoutParams();
			params2.width = height / 12;
			params2.height = height / 12;
			btn_edit.setLayoutParams(params2);
		}

		// The height divisor depends on the band: below 600 it is 22, below 1000 it is 18,
		// otherwise 14. So 800 gives 44 and 1920 gives 137.
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) title_view.getLayoutParams();
		if (height < 600) {
			params2.height = height / 22;
		} else if (height < 1000) {
			params2.height = height / 18;
		} else {
			params2.height = height / 14;
		}
		title_view.setLayoutParams(params2);

		params2 = (RelativeLayout.LayoutParams) view_nickname.getLayoutParams();
		// Same three bands with divisors 38, 35 and 28. A height of 1920 gives 68.
		if (height < 600) {
			params2.height = height / 38;
		} else if (height < 1000) {
			params2.height = height / 35;
		} else {
			params2.height = height / 28;
		}
		view_nickname.setLayoutParams(params2);

		params2 = (RelativeLayout.LayoutParams) layout_profile_info.getLayoutParams();
		// Divisors 24, 20 and 16. A height of 1920 gives 120, and 800 gives 40.
		if (height < 600) {
			params2.height = height / 24;
		} else if (height < 1000) {
			params2.height = height / 20;
		} else {
			params2.height = height / 16;
		}
		layout_profile_info.setLayoutParams(params2);

		// On screens shorter than 600 px, the banner is scaled down to fit inside its view rather
		// than filling it.
		if (height < 600) {
			ImageView profile_banner = (ImageView) findViewById(R.id.profile_banner);
			profile_banner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}

	private void doTakePhotoAction() {
		// 카메라 촬영 후 이미지 가져오기
		String url = System.currentTimeMillis() + ".jpg";
		ProfileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ProfileUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	/**
	 * 앨범에서 이미지 가져오기
	 */
	private void doTakeAlbumAction() {
		// 앨범 호출
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The picked image comes back as data.getData() under PICK_FROM_ALBUM.
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, PICK_FROM_ALBUM);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera and the crop may outlive this screen, so where they write is kept
		outState.putParcelable("ProfileUri", ProfileUri);
		outState.putParcelable("ProfileUriCROP", ProfileUriCROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ViaDebug.Log("onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);

		// Any result other than OK, such as a cancel, does nothing and leaves both URIs as they
		// are.
		if (resultCode != RESULT_OK) {
			return;
		}

		try {
			if (requestCode == PICK_FROM_ALBUM) {
				// For the album, the source is the picked URI, and the crop output goes to a new
				// timestamp-named file.
				ProfileUri = data.getData();

				String url = System.currentTimeMillis() + ".jpg";
				ProfileUriCROP = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));

				// Asks for a 1:1 crop scaled to 320x320, written as JPEG to ProfileUriCROP rather
				// than returned in the intent.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(ProfileUri, "image/*");
				intent.putExtra("outputX", 320);
				intent.putExtra("outputY", 320);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, ProfileUriCROP);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, CROP_FROM_CAMERA);
				return;
			} else if (requestCode == PICK_FROM_CAMERA) {
				// 카메라 촬영 후 호출
				String url = System.currentTimeMillis() + ".jpg";
				ProfileUriCROP = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));

				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(ProfileUri, "image/*");
				intent.putExtra("outputX", 320);
				intent.putExtra("outputY", 320);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, ProfileUriCROP);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, CROP_FROM_CAMERA);
			} else if (requestCode == CROP_FROM_CAMERA) {

				// The crop file is decoded and copied into a mutable ARGB_8888 bitmap for
				// rounding. The rounded copy is only displayed; the unrounded photo is what gets
				// stored and uploaded.
				Bitmap photo = BitmapFactory.decodeFile(ProfileUriCROP.getPath());
				if (photo != null) {
					bitmapImage = photo.copy(Bitmap.Config.ARGB_8888, true);
					if (bitmapImage != null) {
						bitmapImage = Utils.getRoundBitmap(bitmapImage);
					}
					image_profile.setImageBitmap(bitmapImage); // 크롭된 이미지를 보여줌

					UpdateImage(photo);
					
				}
				// Runs even when decoding failed. Both files are removed and the fields cleared,
				// so the next pick starts fresh.
				if (ProfileUri != null) {
					File f = new File(ProfileUri.getPath());
					if (f.exists()) {
						f.delete();
					}
					ProfileUri = null;
				}
				if (ProfileUriCROP != null) {
					File f = new File(ProfileUriCROP.getPath());
					if (f.exists()) {
						f.delete();
					}
					ProfileUriCROP = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void UpdateImage(Bitmap photo) {

		app.SocketIsConnection();
		// 이미지 전송
		if (isProfile) {
			// update db
			SettingContentProvider db = new SettingContentProvider(app);
			boolean resultDB = db.openWrite();
			if (resultDB) {
				db.updateProfileImage(photo);
			}
			db.close();
		} else {
			// insert db
			SettingContentProvider db = new SettingContentProvider(app);
			boolean resultDB = db.openWrite();
			if (resultDB) {
				// The insert time is stored in seconds since the epoch.
				long updateTime = System.currentTimeMillis() / 1000;
				
				db.InsertDB("myprofile", "", photo, updateTime);
			}
			db.close();
		}

		
		// The upload runs in the background after the local store. The local copy is kept whatever
		// the upload's outcome.
		SendImageAsyncTask sendImageAsyncTask = new SendImageAsyncTask();
		sendImageAsyncTask.execute(photo);
	}
	
	/**
	 * Posts from_id and the image as a multipart form. doInBackground returns one of the three
	 * states, or an empty string when the request failed or had no body. onPostExecute maps that
	 * result to a toast. ErrorCode is set by parseJSON on the background thread and read on the UI
	 * thread afterwards.
	 */
	private class SendImageAsyncTask extends AsyncTask<Bitmap, Void, String> {
		private static final String STATE_RESULT_ERROR		= "result_error";
		private static final String STATE_RESULT_NOT_FOUND	= "result_not_found";
		private static final String STATE_RESULT_OK			= "result_ok";
		/**
		 * Stays -1 unless the server returns a parseable errorcode. An ErrorCode of -1 selects the
		 * generic request-failure message.
		 */
		private int					ErrorCode				= -1;

		protected String doInBackground(Bitmap... params) {
			String result = "";
			// A new client is made for each upload, and its connection manager is shut down in
			// finally, whether the request succeeds or fails.
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// The route follows the JVM's proxy settings, such as http.proxyHost and http.proxyPort
			httpclient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost("http://203.0.113.10/image/profile_image.php");
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbfile[] = new ContentBody[2];

			Bitmap photo = params[0];
			
			String from_id = MatchGlobalVar.UserInfo.userID;

			try {
				mpEntity.addPart("from_id", new StringBody(from_id));

				// The uploaded file name is the current time in milliseconds.
				String newFilename = String.valueOf(System.currentTimeMillis()) + ".jpg";

				// The bytes come from Utils.bitmapToByteArray_Org and are labelled image/jpeg.
				cbfile[0] = new ByteArrayBody(Utils.bitmapToByteArray_Org(photo), "image/jpeg", newFilename);
				mpEntity.addPart("image", cbfile[0]);

				httppost.setEntity(mpEntity);

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();

				// With no body, or when any exception is caught (including malformed JSON), the
				// result stays empty and the network toast is shown.
				if (resEntity != null) {
					String text = EntityUtils.toString(resEntity);
					ViaDebug.d(TAG, "response[ " + text + " ]");
					result = parseJSON(text);
					resEntity.consumeContent();
				}

				ViaDebug.d(TAG, "updateMyPictureAndFinish() Success!");
			} catch (Exception e) {
				e.printStackTrace();
				ViaDebug.d(TAG, "updateMyPictureAndFinish() Fail!");
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

			return result;
		}

		/**
		 * resultInfo is read as a string and parsed again as an object. For example,
		 * {"resultInfo":{"state":"fail","errorcode":"2"}} sets ErrorCode to 2 and returns
		 * result_error. A state other than success or fail gives result_not_found, and a missing
		 * field throws.
		 */
		private String parseJSON(String result) throws JSONException {
			JSONObject json = new JSONObject(result);
			JSONObject resultInfo = new JSONObject(json.getString("resultInfo"));
			String state = resultInfo.getString("state");
			String msg = "";

			if (state.equals("success")) {
				msg = STATE_RESULT_OK;
			} else {
				if (state.equals("fail")) {

					try {
						// An unparseable errorcode keeps the earlier ErrorCode.
						ErrorCode = Integer.parseInt(resultInfo.getString("errorcode"));
					} catch (Exception e) {}
					msg = STATE_RESULT_ERROR;

				} else {
					msg = STATE_RESULT_NOT_FOUND;
				}
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String temp_err;
			// Success shows nothing. An error shows the message for its code. A not-found state
			// and an empty result both show the network exception toast.
			if (STATE_RESULT_OK.equals(result)) {
				// nothing to do
			} else if (STATE_RESULT_ERROR.equals(result)) {
				switch (ErrorCode) {
				case 3: // 질의문 실행 중 에러 발생
					temp_err = getResources().getString(R.string.Daemon_Error_Handling_query_execution_error);
					break;
				case 2: // DB connection 실패
					temp_err = getResources().getString(R.string.Daemon_Error_Handling_db_connection);
					break;
				case 1: // 잘못된 데이터 파싱으로 인한 querystring 생성 에러
					temp_err = getResources().getString(R.string.Daemon_Error_Handling_invalid_data);
					break;
				default: //Request 실패
					temp_err = getResources().getString(R.string.Daemon_Error_Handling_request_fail);
					break;
				}

				Toast.makeText(MyProfileActivity.this, temp_err, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MyProfileActivity.this, getResources().getString(R.string.Exception_network), Toast.LENGTH_SHORT).show();
			}
			this.cancel(true);
		}
	}
}
