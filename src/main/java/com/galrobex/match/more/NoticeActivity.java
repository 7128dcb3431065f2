/*
 * Shows a paged list of notices fetched from the server. onCreate binds mList to the adapter and
 * requests the first page, and each scroll to the end of the list requests the next page through
 * getList. getList lets only one NoticeAsyncTask run at a time and advances page before the task
 * reads it. The task parses the JSON reply in the background, then on the main thread appends the
 * page, clears the new mark for notices the local database records as read, and refreshes the
 * list. isSelect stops further paging after a short, empty or failed page, and onDestroy records
 * notices still marked new as read.
 */
package com.galrobex.match.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.NoticeContentProvider;
import com.galrobex.match.dialog.IntalkDialogBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice list screen that loads one page at a time. mList is shared with the adapter, so records
 * added after parsing show up once notifyDataSetChanged runs.
 */
public class NoticeActivity extends Activity {
	
	/**
	 * Only onPostExecute appends to this list; onDestroy reads it to decide which notices to
	 * record as read.
	 */
	private ArrayList<NoticeItem> mList = new ArrayList<NoticeItem>();
	
	private ListView mNoticeListView;
	
	private NoticeListAdapter mAdapter;
	
	// 페이지
	private int page = 0;

	private MatchGlobalVar app;
	
	private ProgressDialog mProgress;
	
	/**
	 * Non-null while a fetch is running; getList checks it so repeated scroll events can't start a
	 * second task, and onPostExecute nulls it to allow the next page.
	 */
	private NoticeAsyncTask mNoticeAsyncTask;
	
	/**
	 * Starts true; parse sets it false on a short page, a missing recordInfo or a non-success
	 * state, and doInBackground sets it false when the fetch throws.
	 */
	private boolean isSelect = true;
	
	private IntalkDialogBox mCustomDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
		
		app = (MatchGlobalVar) getApplicationContext();
		
		mNoticeListView = (ListView) findViewById(R.id.notice_list);
		mAdapter = new NoticeListAdapter(this, mList);
		mNoticeListView.setAdapter(mAdapter);
		
        final ImageView btn_up = (ImageView) findViewById(R.id.btn_up);
		
		TextView text_title = (TextView) findViewById(R.id.TextTitle);
		text_title.setText(getString(R.string.title_notice));
		
		btn_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mList.clear();
		
		// With no connection no request is made, and the dialog's button finishes the activity.
		if (!Utils.checkNetworkConnection(this)) {
			errorDialog(getResources().getString(R.string.chat_network_error));
		}else{
			// 공지 목록을 가져오도록 한다.
			getList();
		}

		mNoticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// onScroll fires on layout and on every scroll step, so this runs many times;
			// getList's running-task check turns the extra calls into no-ops.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 목록 끝까지 스크롤되고 9개 이상이면 추가 데이타를 불러온다.
				if (isSelect == true) {
					// count is the first visible index at which the last row is on screen; e.g. 10
					// rows with 6 visible gives 4, so firstVisibleItem 4 or more means the end is
					// reached.
					int count = totalItemCount - visibleItemCount;
					if (firstVisibleItem < count) {
						return;
					}
					// Also covers the empty list seen before the first page arrives.
					if (totalItemCount == 0 || totalItemCount < 9) {
						return;
					}
					// 데이타를 가져오기 위한 Task 를 실행한다.
					getList();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// 읽음유무 처리를 판단한다.
		boolean isCheck = false;
		// This first pass only decides whether any item is still new, so the database is opened
		// only when there is something to write.
		int i = 0;
		for (i = 0; i < mList.size(); i++) {
			NoticeItem item = mList.get(i);
			if (item.isNew == 1) {
				isCheck = true;
				break;
			}
		}
		if (isCheck) {
			NoticeContentProvider db = new NoticeContentProvider(app);
			// If opening for write fails the loop inserts nothing, and close still runs.
			boolean resultDB = db.openWrite();
			// 갱신된 데이터들을 DB로 저장
			for (i = 0; i < mList.size(); i++) {
				NoticeItem item = mList.get(i);
				if (item.isNew == 1) {
					if (resultDB)
						db.NoticeReadInsert(item.wno);
				}
			}
			db.close();
		}
		super.onDestroy();
	}
	
	// 네트워크로 부터 비동기 방식으로 데이타를 받아 옴.
	private void getList(){
		if (mNoticeAsyncTask == null) {
			// Incremented before the task starts, so the first request is for page 1;
			// onPostExecute decrements it on failure so the same page is asked for again.
			page++;
			
			mNoticeAsyncTask = new NoticeAsyncTask();
			mNoticeAsyncTask.execute();
		}
	}

	// 서버로부터 공지 목록을 가져온다.
	private class NoticeAsyncTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Only STATE_RESULT_OK appends the page; the other two codes lead to the same toast.
		 */
		private static final String STATE_RESULT_OK = "result_ok";
		private static final String STATE_RESULT_NOT_FOUND = "result_not_found";
		private static final String STATE_RESULT_ERROR = "result_error";
		/** The page's notices, read off the main thread and added to mList on it. */
		private ArrayList<NoticeItem> mPage = new ArrayList<NoticeItem>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any dialog left from an earlier run is dismissed before a new indeterminate one is
			// shown.
			if(mProgress != null){
				mProgress.dismiss();
				mProgress = null;
			}
			mProgress = ProgressDialog.show(NoticeActivity.this, "", getString(R.string.progress_wait_text), true);
		}
		
		// Notice 를 가져오는 작업...
		protected String doInBackground(String... arg0) {
			String result = "";
			MatchingClient client = new MatchingClient();
			// parse runs on this background thread and collects the page in mPage. onPostExecute
			// adds it to mList and notifies the adapter.
			String response = client.getNotice(page);
			// parse handles JSONException itself, so this catch sees only other runtime
			// exceptions.
			try {
				// 성공
				if (parse(response)) {
					result = STATE_RESULT_OK;
					// 실패
				} else {
					result = STATE_RESULT_NOT_FOUND;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = STATE_RESULT_ERROR;
				// The reply cached under the "response" preference is parsed instead and paging is
				// switched off; result stays STATE_RESULT_ERROR unless that cached reply parses.
				SharedPreferences pref = getSharedPreferences("response",Context.MODE_PRIVATE);
				response = pref.getString("response", "");
				isSelect = false;
				if (parse(response)) {
					// 성공
					result = STATE_RESULT_OK;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mProgress != null){
				try{
					mProgress.dismiss();
				} catch(Exception ex){
					ex.printStackTrace();
				}
				mProgress = null;
			}
			
			if (result.equals(STATE_RESULT_OK)) {
				// Appended here on the main thread because the adapter reads mList.
				mList.addAll(mPage);
				
				// The loop checks every item in mList, not only the new page, clearing isNew for
				// notices the database already holds as read; if openRead fails nothing is
				// cleared.
				NoticeContentProvider db = new NoticeContentProvider(app);
				
				boolean resultDB = db.openRead();
				// DB로 부터 데이터 갱신
				for (int i = 0; i < mList.size(); i++) {
					NoticeItem item = mList.get(i);
					if (item.isNew == 1) {
						// 읽었다면...
						if (resultDB)
							if (db.NoticeReadSelect(item.wno)) {
								item.isNew = 0;
							}
					}
				}
				db.close();
				mAdapter.notifyDataSetChanged();
			} else {
				// The page is asked for again at the next scroll to the end
				page--;
				Toast.makeText(getApplicationContext(), getString(R.string.toast_notice_cannot_receive), Toast.LENGTH_SHORT).show();
			}
			
			if(mProgress != null){
				mProgress = null;
			}
			
			if(mNoticeAsyncTask != null){
				mNoticeAsyncTask = null;
			}
			
		}

		@SuppressLint("SimpleDateFormat")
		public boolean parse(String jstring){
			try {
				JSONObject json = new JSONObject(jstring);
				JSONObject jsonResultInfo = json.getJSONObject("resultInfo");
				String state = jsonResultInfo.getString("state");
				if (state.equals("success")) {
					if (!json.isNull("recordInfo")) {
						JSONObject jsonNoticeItems;
						JSONArray recordArray = json.getJSONArray("recordInfo");
						
						String title, content, reg_date, file1_name, file2_name, url_address;
						int cate = 0, wno = 0, isNew = 0, again_yn = 0, url_yn = 0, alert_yn = 0, skin_type = 0;
						long time_stamp = 0;
						
						for(int i = 0; i < recordArray.length(); i++){
							jsonNoticeItems = recordArray.getJSONObject(i);
							
							// Each key is read with a getter that throws when it is absent, so one
							// incomplete record makes parse return false and the page is not
							// shown.
							isNew        = jsonNoticeItems.getInt("new_yn");
							wno          = jsonNoticeItems.getInt("wno");
							cate         = jsonNoticeItems.getInt("cate");
							title        = jsonNoticeItems.getString("title");
							content      = jsonNoticeItems.getString("content");
							file1_name   = jsonNoticeItems.getString("file1_name"); 
							file2_name   = jsonNoticeItems.getString("file2_name"); 
							again_yn     = jsonNoticeItems.getInt("again_yn");
							url_yn       = jsonNoticeItems.getInt("url_yn");
							url_address  = jsonNoticeItems.getString("url_address");
							alert_yn     = jsonNoticeItems.getInt("alert_yn");
							skin_type    = jsonNoticeItems.getInt("skin_type");
							reg_date     = jsonNoticeItems.getString("reg_date");
							time_stamp   = jsonNoticeItems.getLong("time_stamp");
							
							if(isNew == 1){
								// 현재 시간 - 604800(1주일 기간)보다 전 날짜이면 새 글 표시를 하지 않는다.
								long send_time = (System.currentTimeMillis() / 1000L) - 604800;
							    if(time_stamp < send_time){
							    	isNew = 0;
							    }
							}
							
							SimpleDateFormat mDateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
							// The server's reg_date text is replaced by time_stamp formatted with
							// the localized date_format pattern.
							reg_date = mDateFormat.format(Utils.convertSecToMilli(time_stamp));
							
							mPage.add(new NoticeItem(isNew, wno, cate, title, content, file1_name, file2_name, again_yn, url_yn, url_address, alert_yn, skin_type, reg_date, time_stamp));
						}
						ViaDebug.d("test", "count : " + recordArray.length());
						// A page under 10 records is taken as the last one.
						if (recordArray.length() < 10) {
							isSelect = false;
						}
					} else {
						isSelect = false;
					}	
				} else {
					isSelect = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}
	
	/**
	 * The dialog's only button closes it and finishes the activity.
	 */
	private void errorDialog(String strError){
		mCustomDialog = new IntalkDialogBox(this, strError,
				getResources().getString(R.string.dialog_positive_button),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
						finish();
					}
				});
		mCustomDialog.show();
	}
}
