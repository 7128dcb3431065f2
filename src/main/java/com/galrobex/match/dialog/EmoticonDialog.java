/*
 * Shows one image full-screen over a translucent background and closes when the covering view is
 * tapped. Before each close it detaches the image's drawable callback. An OutOfMemoryError while
 * building the view also closes the dialog at once.
 */
package com.galrobex.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrobex.match.R;

public class EmoticonDialog extends Dialog {

	private ImageView iv_main = null;
	
	public EmoticonDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_emoticon);
		
		// OutOfMemoryError is an Error, not an Exception, so only this catch sees a failed image
		// load. Without it, the error would escape onCreate.
		try {
			iv_main = (ImageView)findViewById(R.id.iv_main);
			View view = findViewById(R.id.view);

			iv_main.setImageResource(R.drawable.imot_pop_down);

			view.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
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
	 * Detaches the shown drawable from the image view. Any exception is swallowed, so teardown
	 * never stops the dismiss that follows.
	 */
	private void Init()
	{
		try {
			if(iv_main != null)
			{
				Drawable d = iv_main.getDrawable();
				if(d != null)
				{
					d.setCallback(null);
				}
			}
		} 
		catch (Exception e) {}
	}
}
