/*
 * Reuses IntalkImageSendDialogBox's one- and two-button setup and only points it at this dialog's
 * own layout, content view and button ids.
 */
package com.galrobex.match.dialog;

import android.content.Context;
import android.view.View;

import com.galrobex.match.R;

/**
 * Message box with one button, or two when a second listener is given. It is not cancelable, so
 * a button's listener decides what closing it does.
 */
public class IntalkDialogBox extends IntalkImageSendDialogBox {

	public IntalkDialogBox(Context context, String content, String button, View.OnClickListener listener) {
		super(context, content, button, listener);
		useMessageLayout();
	}

	public IntalkDialogBox(Context context, String content, String leftButton, View.OnClickListener leftListener,
			String rightButton, View.OnClickListener rightListener) {
		super(context, content, leftButton, leftListener, rightButton, rightListener);
		useMessageLayout();
	}

	/**
	 * Both constructors call this after super returns, so these values overwrite whatever the
	 * parent constructor set in the same fields.
	 */
	private void useMessageLayout() {
		layoutId = R.layout.intalk_dialog;
		contentId = R.id.dialog_content;
		firstId = R.id.bt_left;
		secondId = R.id.bt_right;
		setCancelable(false);
	}
}
