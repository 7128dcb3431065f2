/*
 * Shows the more-menu as a lightly dimmed dialog of three touch buttons over MainTabActivity. Each
 * button is driven by onTouch rather than click listeners. ACTION_DOWN paints its pressed look and
 * records its bounds, ACTION_MOVE outside those bounds restores the normal look and cancels, and
 * ACTION_UP inside the bounds runs Report. Report calls the matching MainTabActivity action, and
 * EndInit then restores the activity's more icon and dismisses; the back key and taps on the
 * background take the same icon reset path.
 */
package com.galrobex.match.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrobex.match.MainTabActivity;
import com.galrobex.match.R;
import com.galrobex.match.common.util.Utils;

/**
 * 메뉴 - 더보기 화면 dialog
 *
 */
public class MenuMoreDialog extends Dialog implements View.OnTouchListener {

	private LinearLayout main;
	private LinearLayout btn_friend_code_create;
	private LinearLayout btn_friend_code_add;
	private LinearLayout btn_noti;

	private Rect rect;
	private boolean isRect;

	private ImageView btn_friend_code_create_icon;
	private ImageView btn_friend_code_add_icon;
	private ImageView btn_noti_icon;
	private TextView btn_friend_code_create_text;
	private TextView btn_friend_code_add_text;
	private TextView btn_noti_text;

	private int mKind = 0;

	/**
	 * This is typed as MainTabActivity, not Context, because the dialog calls its menu actions and
	 * changes its iv_menu_more image.
	 */
	private MainTabActivity mContext;

	boolean report_result = false;
	int ErrorCode = 0;

	public MenuMoreDialog(MainTabActivity context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.3f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.dialog_menu_more);

		main = (LinearLayout) findViewById(R.id.main);
		btn_friend_code_create = (LinearLayout) findViewById(R.id.btn_friend_code_create);
		btn_friend_code_add = (LinearLayout) findViewById(R.id.btn_friend_code_add);
		btn_noti = (LinearLayout) findViewById(R.id.btn_noti);
		btn_friend_code_create_icon = (ImageView) findViewById(R.id.btn_friend_code_create_icon);
		btn_friend_code_add_icon = (ImageView) findViewById(R.id.btn_friend_code_add_icon);
		btn_noti_icon = (ImageView) findViewById(R.id.btn_noti_icon);
		btn_friend_code_create_text = (TextView) findViewById(R.id.btn_friend_code_create_text);
		btn_friend_code_add_text = (TextView) findViewById(R.id.btn_friend_code_add_text);
		btn_noti_text = (TextView) findViewById(R.id.btn_noti_text);

		btn_friend_code_create.setOnTouchListener(this);
		btn_friend_code_add.setOnTouchListener(this);
		btn_noti.setOnTouchListener(this);

		// A tap on the background outside the three buttons closes the menu.
		main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EndInit();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back resets the menu icon first, and the key still reaches Dialog's default back
		// handling afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // back 키

				ButtonInit();
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 메뉴 버튼 초기화
	 */
	private void ButtonInit() {
		mContext.iv_menu_more.setImageResource(R.drawable.main_button_more);
	}

	/**
	 * 메뉴 버튼 초기화 및 dialog 종료
	 */
	private void EndInit() {
		ButtonInit();
		dismiss();
	}

	/**
	 * 선택된 메뉴 실행
	 *
	 * @param type : 선택된 버튼 id
	 */
	private void Report(int type) {

		mKind = 0;

		// Without a network connection no action runs: a toast is shown and the menu closes.
		if (!Utils.checkNetworkConnection(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
			EndInit();
			return;
		}

		switch (type) {
		// Each button maps to one MainTabActivity action; for example, btn_noti sets mKind to 3
		// and calls MenuMoreNotice before EndInit closes the menu.
		case R.id.btn_friend_code_create:
			mKind = 1;
			mContext.MenuMoreFriendCodeCreate();
			break;

		case R.id.btn_friend_code_add:
			mKind = 2;
			mContext.MenuMoreFriendCodeAdd();
			break;

		case R.id.btn_noti:
			mKind = 3;
			mContext.MenuMoreNotice();
			break;

		default:
			break;
		}

		// An id that matched none of the three cases leaves mKind at 0, so the dialog stays open
		// and the icon is not reset.
		if (mKind == 0)
			return;

		EndInit();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ButtonEnabled(v.getId(), true);

			// The bounds are in the parent's coordinates, the same frame that ACTION_MOVE rebuilds
			// by adding getLeft and getTop to the event's view-relative position.
			rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			isRect = true;

			break;

		case MotionEvent.ACTION_UP:
			// isRect is false if the finger left the button earlier, so the release then does
			// nothing. Returning false lets the view's own touch handling see the event.
			if (isRect)
				Report(v.getId());

			result = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// For example, a button at left 100 and top 50, 200 by 80 px, gives the rect
			// 100,50-300,130. A move to x 250, y 90 within the view is the point 350,140, which is
			// outside, so the press is dropped.
			if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
				ButtonEnabled(v.getId(), false);
				isRect = false;
				result = false;
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			result = false;
			break;

		case MotionEvent.ACTION_OUTSIDE:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Swaps a button between its pressed and normal look. Pressed uses the press background, icon
	 * and white text; normal uses the plain ones with a fixed dark text color. Ids other than the
	 * three buttons change nothing.
	 */
	@SuppressLint("NewApi")
	private void ButtonEnabled(int id, boolean enabled) {
		switch (id) {
		case R.id.btn_friend_code_create:
			if (enabled) {
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					btn_friend_code_create.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_friend_create_bk_press));
				} else {
					btn_friend_code_create.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_friend_create_bk_press));
				}

				btn_friend_code_create_icon.setImageResource(R.drawable.menu_more_icon1_press);
				btn_friend_code_create_text.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				if (android.os.Build.VERSION.SDK_INT < 16) {
					btn_friend_code_create.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_friend_create_bk));
				} else {
					btn_friend_code_create.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_friend_create_bk));
				}

				btn_friend_code_create_icon.setImageResource(R.drawable.menu_more_icon1);
				btn_friend_code_create_text.setTextColor(0xFF424E64);
			}

			break;

		case R.id.btn_friend_code_add:
			if (enabled) {
				// This button uses plain background colors instead of drawables, white when not
				// pressed.
				btn_friend_code_add.setBackgroundColor(0xFF20BBA3);
				btn_friend_code_add_icon.setImageResource(R.drawable.menu_more_icon2_press);
				btn_friend_code_add_text.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				btn_friend_code_add.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				btn_friend_code_add_icon.setImageResource(R.drawable.menu_more_icon2);
				btn_friend_code_add_text.setTextColor(0xFF424E64);
			}

			break;

		case R.id.btn_noti:
			if (enabled) {
				if (android.os.Build.VERSION.SDK_INT < 16) {
					btn_noti.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_noti_bk_press));
				} else {
					btn_noti.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_noti_bk_press));
				}

				btn_noti_icon.setImageResource(R.drawable.menu_more_icon3_press);
				btn_noti_text.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				if (android.os.Build.VERSION.SDK_INT < 16) {
					btn_noti.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_noti_bk));
				} else {
					btn_noti.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_menu_more_noti_bk));
				}

				btn_noti_icon.setImageResource(R.drawable.menu_more_icon3);
				btn_noti_text.setTextColor(0xFF424E64);
			}

			break;
		}
	}
}
