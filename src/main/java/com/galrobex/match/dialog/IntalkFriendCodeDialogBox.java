/*
 * Shows the user's friend code and lets them share it as plain text through the system chooser.
 * The code comes from the static FirendCode, which other code fills in. A background thread polls
 * it for up to about three seconds, then posts back through the Handler. That posted step updates
 * the text, copies the code to the clipboard and hides the progress bar.
 */
package com.galrobex.match.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;

public class IntalkFriendCodeDialogBox extends Dialog{
	
	/**
	 * Static, so every instance reads the same value. The worker thread reads it without
	 * synchronization while other code writes it.
	 */
	public static String FirendCode = "";
	
	private Button bt_ok;
	private ImageView iv_dialog_close;
	private TextView dialog_content;
	private Context mContext;
	/**
	 * A Handler built with no arguments binds to the looper of the constructing thread. Posts from
	 * the worker thread therefore run on that thread.
	 */
	private Handler m_hHandler = new Handler();
	
	
	public IntalkFriendCodeDialogBox(Context context){
		// 다이얼로그 바탕의 사각형을 없애고 내용만 보이기 위한것
        super(context,android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
    }
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// 배경 흐리게 하기
		 WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		 lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		 lpWindow.dimAmount = 0.8f;
		 getWindow().setAttributes(lpWindow);
		 
		setContentView(R.layout.intalk_friend_code_dialog);
		
		dialog_content = (TextView)findViewById(R.id.dialog_content);
		bt_ok = (Button)findViewById(R.id.bt_ok);
		iv_dialog_close = (ImageView)findViewById(R.id.iv_dialog_close);
		
		// Shows whatever code is already known. It may be empty until the poll below finishes.
		dialog_content.setText(FirendCode);
		
		iv_dialog_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
				return;
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			// The isTStoreFeature flag picks which store address is inserted into the share text.
			String msUpdateAddress = "";

			if(!MatchGlobalVar.isTStoreFeature)
				msUpdateAddress = "https://market.android.com/details?id=com.galrobex.match";
			else
				msUpdateAddress = "http://tsto.re/0000415198";

				Intent sendIntalk = new Intent(Intent.ACTION_SEND);
				String title = FirendCode + " " + mContext.getResources().getString(R.string.friends_code_send);
				// The message is the code, a blank line, the create hint, a blank line, and
				// intalk_contents with the address filled into its format placeholder.
				String msg = FirendCode + "\n\n"
						+ mContext.getResources().getString(R.string.friends_code_create_h) + "\n\n"
						+ String.format(mContext.getResources().getString( R.string.intalk_contents), msUpdateAddress );
			
				sendIntalk.addCategory(Intent.CATEGORY_DEFAULT);
				sendIntalk.putExtra(Intent.EXTRA_SUBJECT, title);
				sendIntalk.putExtra(Intent.EXTRA_TEXT, msg);
				sendIntalk.setType("text/plain");
				mContext.startActivity(Intent.createChooser(sendIntalk, mContext.getResources().getString(R.string.title_share)));
			}
		});
		new Thread(new Runnable(){
			public void run() {
				try {
		            // Checks every 300 ms, at most 10 times. Setting i to 10 ends the loop early.
		            // Example: a code set at 700 ms is seen on the third check, at 900 ms. The
		            // post below runs whether or not a code ever arrived.
		            for(int i = 0; i < 10; i++)
		            {
		                Thread.sleep(300);
		                if(!FirendCode.equals(""))
		                {
		                	i = 10;
		                }
		            }
		            m_hHandler.post(new Runnable(){
		 			   public void run() {
		 					 dialog_content.setText(FirendCode);
		 					 ClipboardSave(FirendCode);
		 					 ((ProgressBar)findViewById(R.id.progress)).setVisibility(View.GONE);
		 			    }
		            });
		        } catch (InterruptedException e) {
		            e.printStackTrace();
		        }
				
			}
		}).start();
		return;
	}
	//클립보드에저장
	@SuppressLint("NewApi")
	private void ClipboardSave(String mes){
		// Below API level 11 only the older text clipboard exists. From 11 on, the text goes in as
		// a ClipData labelled "copy text".
		if(Build.VERSION.SDK_INT < 11)
		{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(mes);
		}
		else
		{
			android.content.ClipboardManager cclipboard = (android.content.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("copy text",mes);     
			cclipboard.setPrimaryClip(clip);
		}
		return;
	}
}
