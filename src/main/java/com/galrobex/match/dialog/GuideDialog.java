/*
 * Shows one of three guide images, chosen by the type passed to the constructor. A tap on the
 * covering view records the matching guide key through Utils.setGuideView, releases the image and
 * closes the dialog. An OutOfMemoryError during setup skips the record and only releases and
 * closes.
 */
package com.galrobex.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrobex.match.R;
import com.galrobex.match.common.util.Utils;

public class GuideDialog extends Dialog {

	/**
	 * Type codes compared in onCreate and onClick. They are public static but not final, so code
	 * elsewhere could reassign them and change which branch a type selects.
	 */
	public static int CATEGORY = 0x01;
	public static int CHAT = 0x02;
	public static int FRIEND = 0x03;



	private Context mContext;
	private int type = CATEGORY;
	private ImageView iv_main = null;

	public GuideDialog(Context context, int type) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guide);
		
		try {
			iv_main = (ImageView)findViewById(R.id.iv_main);
			View view = findViewById(R.id.view);
			// A type matching none of the three codes leaves the image empty. A tap then records
			// no key but still closes the dialog.
			if(type == CATEGORY)
			{
				iv_main.setImageResource(R.drawable.guide_category);
			}
			else if(type == CHAT)
			{
				iv_main.setImageResource(R.drawable.guide_chat);
			}
			else if(type == FRIEND)
			{
				iv_main.setImageResource(R.drawable.guide_friend_list);
			}
			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(type == CATEGORY)
					{
						Utils.setGuideView("GUIDE_VIEW_CATEGORY", mContext);
					}
					else if(type == CHAT)
					{
						Utils.setGuideView("GUIDE_VIEW_CHAT", mContext);
					}
					else if(type == FRIEND)
					{
						Utils.setGuideView("GUIDE_VIEW_FRIEND", mContext);
					}	
					Init();
					dismiss();
				}
			});
		} catch (OutOfMemoryError e) {
			Init();
			dismiss();
			return;
		}
	}
	/**
	 * Recycles the bitmap behind a BitmapDrawable, so it must run only right before dismiss. A
	 * recycled bitmap can no longer be drawn.
	 */
	private void Init()
	{
		try {
			if(iv_main != null)
			{
				Drawable d = iv_main.getDrawable();
				if(d != null)
				{
					if(d instanceof BitmapDrawable)
					{
						Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
						bitmap.recycle();
					}
					d.setCallback(null);
				}
			}
		} 
		catch (Exception e) {}
	}
}
