/*
 * A two-button choice dialog whose text and click listeners are handed in through the
 * constructors. The constructors run before any view exists, so they only store values. onCreate
 * inflates the layout named by the protected ids, then applies the stored listeners, content and
 * button labels. With only a first listener, the second button is hidden.
 */
package com.galrobex.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galrobex.match.R;

public class IntalkImageSendDialogBox extends Dialog{
	/**
	 * Labels and listeners kept from the constructor until onCreate can apply them to the views.
	 */
	private String strFirstButton;
	private String strSecondButton;
	private String mContent;
	private Button mFirstButton;
	private Button mSecondButton;
	private TextView mContentView;
	private View.OnClickListener mFirstClickListener;
	private View.OnClickListener mSecondClickListener;
	// The layout and its views, which a subclass may point at another layout with the same roles
	protected int layoutId = R.layout.intalk_imagesend_dialog;
	protected int contentId = R.id.tv_is_title;
	protected int firstId = R.id.bt_is_camera;
	protected int secondId = R.id.bt_is_album;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState); 
			// 배경 흐리게 하기
			 WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			 lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			 lpWindow.dimAmount = 0.8f;
			 getWindow().setAttributes(lpWindow);
			 
			 setContentView(layoutId);
			 
			 mContentView = (TextView)findViewById(contentId);
			 mFirstButton = (Button)findViewById(firstId);
			 mSecondButton = (Button)findViewById(secondId);
			 // Must run after the findViewById calls above, since setClickListener uses both
			 // buttons without a null check.
			 setClickListener(mFirstClickListener, mSecondClickListener);
			 // 생성자에서 받은 문구는 뷰가 만들어진 뒤에 적용
			 if(mContent != null)
			 {
				 setContent(mContent);
				 setButtonText();
			 }
	}
	
	/**
	 * Returns quietly before onCreate, while the buttons are still null. That is why the
	 * constructor calls have no effect and onCreate calls it again.
	 */
	private void setButtonText() {
		if(mFirstButton == null)
			return;
		mFirstButton.setText(strFirstButton);
		mSecondButton.setText(strSecondButton);
	}
	
	/**
	 * Stores no listeners or text. The buttons keep the layout's labels and get no click handling
	 * from this class.
	 */
	public IntalkImageSendDialogBox(Context context){
		// 다이얼로그 바탕의 사각형을 없애고 내용만 보이기 위한것
        super(context,android.R.style.Theme_Translucent_NoTitleBar);
    }
	
	public IntalkImageSendDialogBox(Context context, String content, String firstString, View.OnClickListener firstListener,
			String secondString, View.OnClickListener secondListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContent = content;
		strFirstButton = firstString;
		mFirstClickListener = firstListener;
		strSecondButton = secondString;
		mSecondClickListener = secondListener;

		// mContentView is still null here, so this and the next call do nothing. The values take
		// effect only through the fields in onCreate.
		setContent(mContent);
        setButtonText();
        setCancelable(true);
	}
	
	/**
	 * Leaves mContent null, so onCreate keeps the layout's own title and button labels.
	 */
	public IntalkImageSendDialogBox(Context context, View.OnClickListener firstListener, View.OnClickListener secondListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mFirstClickListener = firstListener;
		mSecondClickListener = secondListener;
		
		setCancelable(true);
	}

	public IntalkImageSendDialogBox(Context context, String content, String firstString, View.OnClickListener firstListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContent = content;
		strFirstButton = firstString;
		mFirstClickListener = firstListener;

		setContent(mContent);
        setButtonText();
        setCancelable(true);
	}
	
	private void setContent(String content) {
		if(mContentView == null)
			return;
		mContentView.setText(content);
	}
	
	/**
	 * Both listeners wire both buttons. Only a first listener wires the first button and hides the
	 * second. A null first listener wires nothing and hides nothing.
	 */
	private void setClickListener(View.OnClickListener first, View.OnClickListener second){
        if(first != null && second != null){
       	 	mFirstButton.setOnClickListener(first);
       	 	mSecondButton.setOnClickListener(second);
        }
        else if(first != null && second == null){
       	 	mFirstButton.setOnClickListener(first);
       	 	mSecondButton.setVisibility(View.GONE);
        }
	}
}
