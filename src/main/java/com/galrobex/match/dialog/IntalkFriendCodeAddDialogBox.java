/*
 * Takes a friend code typed by the user and sends it over the app's socket when connected. It also
 * shows a one-time guide overlay above the form. The application object is fetched in the
 * constructor because onCreate already needs it for the guide check. Init hides the overlay, and
 * it is called when the guide was already seen, after a tap on it, on back, or on an
 * OutOfMemoryError.
 */
package com.galrobex.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.util.Utils;

public class IntalkFriendCodeAddDialogBox extends Dialog {

	public static String FirendCode = "";
	private Button bt_left;
	private ImageView iv_dialog_close, iv_main;
	private EditText input_nick;
	private Context mContext;
	private View view;
	/**
	 * Set from the context's application object in the constructor. onCreate and the send handler
	 * depend on it being non-null.
	 */
	private MatchGlobalVar app;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 배경 흐리게 하기
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.intalk_friend_code_add_dialog);

		input_nick = (EditText) findViewById(R.id.input_nick);
		bt_left = (Button) findViewById(R.id.bt_left);
		iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
		
		iv_dialog_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
				return;
			}
		});
		bt_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String nickname = input_nick.getText().toString();
				// An empty field sends nothing and keeps the dialog open. If the socket is not
				// connected, the dialog also stays open and nothing is sent.
				if(nickname != null && !nickname.equals(""))
				{
					if(app.SocketIsConnection())
					{
						app.New_SOCKET.SendSocketPacketFriendCodeAdd(nickname);
						dismiss();
					}
				}
				return;
			}
		});
		
		iv_main = (ImageView)findViewById(R.id.iv_main);
		view = findViewById(R.id.view);
		// The overlay appears only while getGuideView reports false for this key. Tapping it
		// records the key, so it is not shown on later openings.
		if(!Utils.getGuideView("GUIDE_VIEW_FRIENDCODE", app))
		{
			try {
				iv_main.setVisibility(View.VISIBLE);
				iv_main.setImageResource(R.drawable.guide_friendcode);
				view.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						Utils.setGuideView("GUIDE_VIEW_FRIENDCODE", mContext);
						// Tapping the overlay only hides it. The dialog itself stays open for
						// input.
						Init();
					}
				});
			} catch (OutOfMemoryError e) {
				Init();
				return;
			}
		}
		else
		{
			Init();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With the overlay visible, back hides it and returns false. Otherwise back returns true,
		// reporting the key as handled, so the base Dialog logic is skipped.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(iv_main.getVisibility() == View.VISIBLE)
				{
					Init();
					return false;
				}
				else
				{
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public IntalkFriendCodeAddDialogBox(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mContext = context;
		app = (MatchGlobalVar) mContext.getApplicationContext();
	}
	/**
	 * Hides both the guide image and the covering view. It needs onCreate to have found them
	 * first.
	 */
	private void Init()
	{
		iv_main.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}
}
