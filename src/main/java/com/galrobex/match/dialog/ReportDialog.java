/*
 * Shows a full-screen, translucent dialog listing reasons to report the user `report_id`, and
 * files a report when the user presses a reason row and lifts the finger inside it. `onCreate`
 * attaches touch handling to six rows. `onTouch` tracks each press, `ButtonEnabled` restyles the
 * pressed row, and on release `Report` maps the row id to a kind from 1 to 5. `Report` updates the
 * shared report counters in `MatchGlobalVar` and, unless the local limit is passed, calls
 * `sendReportUser`, which runs `parse_report`. It then reads `report_result` and `ErrorCode` to
 * choose a toast and dismisses the dialog, so the request must complete before those fields are
 * read.
 */
package com.galrobex.match.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialog extends Dialog implements View.OnTouchListener {

	private Context mContext;
	private LinearLayout main;
	private RelativeLayout btn_report1;
	private RelativeLayout btn_report2;
	private RelativeLayout btn_report3;
	private RelativeLayout btn_report4;
	private RelativeLayout btn_report5;
	private RelativeLayout btn_report6;
	private ImageView btn_report1_icon;
	private ImageView btn_report2_icon;
	private ImageView btn_report3_icon;
	private ImageView btn_report4_icon;
	private ImageView btn_report5_icon;
	private TextView btn_report1_text;
	private TextView btn_report2_text;
	private TextView btn_report3_text;
	private TextView btn_report4_text;
	private TextView btn_report5_text;
	/**
	 * Bounds of the row at `ACTION_DOWN`, in the parent's coordinates (left, top, right, bottom),
	 * used by `ACTION_MOVE` to tell whether the finger has left the row.
	 */
	private Rect rect;
	/**
	 * Stays true while the current press remains inside `rect`; `ACTION_UP` files a report only
	 * when it is still true.
	 */
	private boolean isRect;
	private String report_id;
	/**
	 * Height truncated from the float given to the constructor; `onCreate` sizes the spacer view
	 * from it.
	 */
	private int height;

	/**
	 * Set by `parse_report` through `sendReportUser`, or set to true directly when the local limit
	 * is passed; starts false, so if no request is made the failure toast appears.
	 */
	boolean report_result = false; // 신고 결과
	/**
	 * Error code from a "fail" response; the value 1 selects the "already reported" toast, and any
	 * other value gives the generic failure toast.
	 */
	int ErrorCode = 0;

	public ReportDialog(Context context, String report_id, float height) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		this.report_id = report_id;
		this.height = (int) height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Dims the screen behind the dialog to 70%, on top of the translucent theme chosen in the
		// constructor.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.dialog_report);

		main = (LinearLayout) findViewById(R.id.main);

		// 신고 버튼의 위치에 따라 빈 View의 사이즈 변경(빈 View를 눌렀을때 dismiss)
		View view = findViewById(R.id.view);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// `height` is an int, so the division truncates before the float conversion: a constructor
		// argument of 1003.7f becomes 1003, then 1003 / 5 = 200 pixels.
		float heightPart = height / 5;
		params.height = (int) heightPart;
		view.setLayoutParams(params);

		// Any tap on the root layout that no child row consumes, including the spacer, closes the
		// dialog without reporting.
		main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_report1 = (RelativeLayout) findViewById(R.id.btn_report1);
		btn_report2 = (RelativeLayout) findViewById(R.id.btn_report2);
		btn_report3 = (RelativeLayout) findViewById(R.id.btn_report3);
		btn_report4 = (RelativeLayout) findViewById(R.id.btn_report4);
		btn_report5 = (RelativeLayout) findViewById(R.id.btn_report5);
		btn_report6 = (RelativeLayout) findViewById(R.id.btn_report6);
		Button btn_close = (Button) findViewById(R.id.btn_close);

		btn_report1_icon = (ImageView) findViewById(R.id.btn_report1_icon);
		btn_report2_icon = (ImageView) findViewById(R.id.btn_report2_icon);
		btn_report3_icon = (ImageView) findViewById(R.id.btn_report3_icon);
		btn_report4_icon = (ImageView) findViewById(R.id.btn_report4_icon);
		btn_report5_icon = (ImageView) findViewById(R.id.btn_report5_icon);

		btn_report1_text = (TextView) findViewById(R.id.btn_report1_text);
		btn_report2_text = (TextView) findViewById(R.id.btn_report2_text);
		btn_report3_text = (TextView) findViewById(R.id.btn_report3_text);
		btn_report4_text = (TextView) findViewById(R.id.btn_report4_text);
		btn_report5_text = (TextView) findViewById(R.id.btn_report5_text);

		btn_report1.setOnTouchListener(this);
		btn_report2.setOnTouchListener(this);
		btn_report3.setOnTouchListener(this);
		btn_report4.setOnTouchListener(this);
		btn_report5.setOnTouchListener(this);
		// The sixth row gets the same listener but matches no case in `Report` or `ButtonEnabled`,
		// so pressing it neither files a report nor changes its look.
		btn_report6.setOnTouchListener(this);

		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// 신고하기 로직
	private void Report(int report_type) {
		// Stays 0 for any id other than rows 1 to 5, and then the whole method does nothing and
		// the dialog stays open.
		int report_kind = 0;
		switch (report_type) {
		case R.id.btn_report1:
			report_kind = 1;
			break;
		case R.id.btn_report2:
			report_kind = 2;
			break;
		case R.id.btn_report3:
			report_kind = 3;
			break;
		case R.id.btn_report4:
			report_kind = 4;
			break;
		case R.id.btn_report5:
			report_kind = 5;
			break;
		default:
			break;
		}

		if (report_kind != 0) { // 신고하기
			// 로컬 신고 회원 관리를 위한 부분
			if (MatchGlobalVar.isPlayReportChange && MatchGlobalVar.isPlayReport) {
				// The count goes up only when a change is pending and an earlier report already
				// set `isPlayReport`; in every case the pending change flag is cleared.
				++MatchGlobalVar.PlayReportCount;
				MatchGlobalVar.isPlayReportChange = false;
			} else if (MatchGlobalVar.isPlayReportChange)
				MatchGlobalVar.isPlayReportChange = false;

			ViaDebug.d("ReportDialog", "PlayReportCount : " + MatchGlobalVar.PlayReportCount + ", PlayReportLimit : "
					+ MatchGlobalVar.PlayReportLimit + ", isPlayReport : " + MatchGlobalVar.isPlayReport
					+ ", PlayReportCountInitCount : " + MatchGlobalVar.PlayReportCountInitCount);

			// Set after the check above, so the first report in a session is not counted, but
			// later ones are once `isPlayReportChange` is raised again.
			MatchGlobalVar.isPlayReport = true;
			// 신고 횟수가 제한을 넘으면 서버로 신고하지 않음.
			if (MatchGlobalVar.PlayReportCount <= MatchGlobalVar.PlayReportLimit) {
				// With a limit of 3, a count of 3 still sends; at 4 nothing is sent, yet
				// `report_result` becomes true, so the user still sees the success toast.
				sendReportUser(MatchGlobalVar.UserInfo.userID, report_id, report_kind, null);
			} else {
				report_result = true;
				ViaDebug.d("ReportDialog", "서버로 신고하지 않는다.");
			}

			if (report_result)
				Toast.makeText(mContext.getApplicationContext(),
						mContext.getResources().getText(R.string.toast_report_success), Toast.LENGTH_SHORT).show();
			else {
				if (ErrorCode == 1) // 이미 신고
					Toast.makeText(mContext.getApplicationContext(),
							mContext.getResources().getText(R.string.toast_report_already), Toast.LENGTH_SHORT).show();
				else
					// 신고 실패
					Toast.makeText(mContext.getApplicationContext(),
							mContext.getResources().getText(R.string.toast_report_failed), Toast.LENGTH_SHORT).show();
			}
			// The dialog closes after any valid report kind, whether it succeeded or failed.
			dismiss();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for `ACTION_DOWN` keeps the later `MOVE` and `UP` events of the same
		// gesture coming to this listener.
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			ButtonEnabled(v.getId(), true);
			// Only `getLeft`/`getTop`/`getRight`/`getBottom` are used, so the rectangle is in the
			// parent's coordinates, not the row's own.
			rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			isRect = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (isRect)
				Report(v.getId());
			result = false;
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			result = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// The event's x and y are relative to the row, so adding its left and top puts them in
			// the same parent coordinates as `rect`. For example, with left 0 and top 300, a touch
			// at y = -10 tests y = 290, which is outside a rectangle that starts at 300.
			if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
				// Once the finger leaves, the row returns to normal style and `isRect` stays false
				// until the next `ACTION_DOWN`, so lifting the finger later sends nothing.
				ButtonEnabled(v.getId(), false);
				isRect = false;
				result = false;
			}
			break;
		}
		case MotionEvent.ACTION_OUTSIDE: {
			result = false;
			break;
		}
		default:
			break;
		}
		return result;
	}

	@SuppressLint("NewApi")
	private void ButtonEnabled(int id, boolean enabled) {
		// Rows 1 to 5 share one style: pressed gives a teal background, a visible icon, and white
		// 17sp text; normal gives the pattern background, a hidden icon, and grey 15sp text.
		switch (id) {
		case R.id.btn_report1:
			if (enabled) {
				btn_report1.setBackgroundColor(0xFF20BBA3);
				btn_report1_icon.setVisibility(View.VISIBLE);
				btn_report1_text.setTextSize(17);
				btn_report1_text.setTextColor(0xFFFFFFFF);
			} else {
				// `View.setBackground` exists only from API 16, so older devices use
				// `setBackgroundDrawable` for the same drawable.
				if (Build.VERSION.SDK_INT < 16)
					btn_report1.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.chat_bg_pattern));
				else
					btn_report1.setBackground(mContext.getResources().getDrawable(R.drawable.chat_bg_pattern));
				btn_report1_icon.setVisibility(View.GONE);
				btn_report1_text.setTextSize(15);
				btn_report1_text.setTextColor(0xFF727272);
			}
			break;
		case R.id.btn_report2:
			if (enabled) {
				btn_report2.setBackgroundColor(0xFF20BBA3);
				btn_report2_icon.setVisibility(View.VISIBLE);
				btn_report2_text.setTextSize(17);
				btn_report2_text.setTextColor(0xFFFFFFFF);
			} else {
				if (Build.VERSION.SDK_INT < 16)
					btn_report2.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.chat_bg_pattern));
				else
					btn_report2.setBackground(mContext.getResources().getDrawable(R.drawable.chat_bg_pattern));
				btn_report2_icon.setVisibility(View.GONE);
				btn_report2_text.setTextSize(15);
				btn_report2_text.setTextColor(0xFF727272);
			}
			break;
		case R.id.btn_report3:
			if (enabled) {
				btn_report3.setBackgroundColor(0xFF20BBA3);
				btn_report3_icon.setVisibility(View.VISIBLE);
				btn_report3_text.setTextSize(17);
				btn_report3_text.setTextColor(0xFFFFFFFF);
			} else {
				if (Build.VERSION.SDK_INT < 16)
					btn_report3.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.chat_bg_pattern));
				else
					btn_report3.setBackground(mContext.getResources().getDrawable(R.drawable.chat_bg_pattern));
				btn_report3_icon.setVisibility(View.GONE);
				btn_report3_text.setTextSize(15);
				btn_report3_text.setTextColor(0xFF727272);
			}
			break;
		case R.id.btn_report5:
			if (enabled) {
				btn_report5.setBackgroundColor(0xFF20BBA3);
				btn_report5_icon.setVisibility(View.VISIBLE);
				btn_report5_text.setTextSize(17);
				btn_report5_text.setTextColor(0xFFFFFFFF);
			} else {
				if (Build.VERSION.SDK_INT < 16)
					btn_report5.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.chat_bg_pattern));
				else
					btn_report5.setBackground(mContext.getResources().getDrawable(R.drawable.chat_bg_pattern));
				btn_report5_icon.setVisibility(View.GONE);
				btn_report5_text.setTextSize(15);
				btn_report5_text.setTextColor(0xFF727272);
			}
			break;
		case R.id.btn_report4:
			if (enabled) {
				btn_report4.setBackgroundColor(0xFF20BBA3);
				btn_report4_icon.setVisibility(View.VISIBLE);
				btn_report4_text.setTextSize(17);
				btn_report4_text.setTextColor(0xFFFFFFFF);
			} else {
				if (Build.VERSION.SDK_INT < 16)
					btn_report4.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.chat_bg_pattern));
				else
					btn_report4.setBackground(mContext.getResources().getDrawable(R.drawable.chat_bg_pattern));
				btn_report4_icon.setVisibility(View.GONE);
				btn_report4_text.setTextSize(15);
				btn_report4_text.setTextColor(0xFF727272);
			}
			break;
		default:
			break;
		}
	}

	private void sendReportUser(String reporter, String perpetrator, int action_id, String message) {

		// When the user id is "-1", no request is sent and `report_result` keeps its earlier
		// value.
		if (!MatchGlobalVar.UserInfo.userID.equals("-1")) {
			MatchingClient mClient = new MatchingClient();
			String result_json = mClient.reportUser(reporter, perpetrator, action_id, message);
			try {
				// If the response cannot be parsed at its outer levels, the exception is printed
				// and `report_result` is left unchanged.
				report_result = parse_report(result_json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean parse_report(String jsonstr) throws JSONException {
		boolean result = false;
		JSONObject reportJson = null;
		String strOkay = null;
		String oInfo = null;
		JSONObject reportInfo;

		int iOneId = 0;
		// The expected response has a "resultInfo" string that itself holds a JSON object with a
		// "state" key. A missing outer key throws to `sendReportUser`.
		reportJson = new JSONObject(jsonstr);
		strOkay = reportJson.getString("resultInfo");
		reportInfo = new JSONObject(strOkay);
		oInfo = reportInfo.getString("state");
		try {
			// A state of "success" returns true. A state of "fail" returns false and stores
			// "errorcode". Any other state returns false and leaves `ErrorCode` as it was.
			if (oInfo.equals("success")) {
				result = true;

			} else if (oInfo.equals("fail")) {
				result = false;
				// If "errorcode" is missing, the exception is caught below, the result stays
				// false, and `ErrorCode` is not changed.
				iOneId = reportInfo.getInt("errorcode");
				ErrorCode = iOneId;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
