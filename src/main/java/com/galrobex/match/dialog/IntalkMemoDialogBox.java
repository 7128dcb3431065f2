/*
 * Shows a non-cancelable dialog with a message, one confirm button, a close icon and an editable
 * memo field prefilled by the caller. The six-argument constructor only stores the text and
 * listeners. onCreate inflates the layout and then pushes those stored values into the views, so
 * they must be set before the dialog is first shown. Callers read the edited memo through the
 * public et_memo field from inside their listeners, and the dialog closes only through what those
 * listeners do.
 */
package com.galrobex.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrobex.match.ActionEditText;
import com.galrobex.match.MainTabActivity;
import com.galrobex.match.R;

public class IntalkMemoDialogBox extends Dialog {
	private TextView mContentView;
	private ImageView iv_dialog_close;
	private Button bt_ok;
	private String mContent;
	private String strLeftButton;
	private String mMemo;

	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	public ActionEditText et_memo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.intalk_memo_dialog);

		View view = findViewById(R.id.view);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// The spacer height is a fifth of MainTabActivity.ORIGINAL_HEIGHT, cut to an int; for 1920
		// it is 384.
		float he = MainTabActivity.ORIGINAL_HEIGHT / 5;
		params.height = (int) he;
		view.setLayoutParams(params);

		mContentView = (TextView) findViewById(R.id.dialog_content);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
		et_memo = (ActionEditText) findViewById(R.id.et_memo);

		setContent(mContent);
		setButtonText();
		setClickListener(mLeftClickListener, mRightClickListener);
	}

	private void setButtonText() {
		bt_ok.setText(strLeftButton);
		et_memo.setText(mMemo);
	}

	public IntalkMemoDialogBox(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public IntalkMemoDialogBox(Context context, String content, String leftString, View.OnClickListener leftListener, String memo,
			View.OnClickListener closeListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mContent = content;
		strLeftButton = leftString;
		mLeftClickListener = leftListener;
		mRightClickListener = closeListener;
		setCancelable(false);

		mMemo = memo;
	}

	private void setContent(String content) {
		mContentView.setText(content);
	}

	private void setClickListener(View.OnClickListener left, View.OnClickListener close) {
		// The listeners are wired only when both are non-null. If either is missing, neither view
		// gets one, and the single-argument constructor leaves both null.
		if (null != left && null != close) {
			bt_ok.setOnClickListener(left);
			iv_dialog_close.setOnClickListener(close);
		}
	}
}
