/*
 * Shows tip images in a ViewPager filled by TipImageAdapter. Back calls ViewSelected, which, when
 * the saved tip-read flag was false in onCreate, saves it as true and opens MainTabActivity, then
 * posts finish to the main-thread handler. The static context and flag come from the latest
 * onCreate, so ViewSelected works only after an instance exists. onDestroy also marks the tips as
 * read.
 */
package com.galrobex.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.Utils;

public class TipViewActivity extends Activity
{
	private static boolean appStart = true;
	private static Context context;
	public static Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_layout);

		context = this;
		appStart = Utils.getTipReadConfig(this);
		
		InitLayout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back goes to ViewSelected instead of the default handling; the posted runnable
				// closes the screen.
				ViewSelected();
				ret = false;
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	public static void ViewSelected() {
			if (!appStart)
			{
				// The flag is saved before MainTabActivity opens, so on the next open of this
				// screen appStart is true and Back only closes it.
				Utils.SaveTipReadConfig(true,context);	
				context.startActivity(new Intent(context, MainTabActivity.class));
			}
		
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					((TipViewActivity) context).finish();
				}
			});
			
		
	}
	
	public void InitLayout()
	{
		view_tip_pager = (ViewPager) findViewById(R.id.view_tip_pager);
		TipImageAdapter adapter = new TipImageAdapter(this);
		view_tip_pager.setAdapter(adapter);

	}
	
	private ViewPager view_tip_pager;
	
	@Override
	public void onDestroy()
	{
		ViaDebug.v(getLocalClassName(), "onDestroy()");
		// Marks the tips as read however the screen closes, not only through Back.
		Utils.SaveTipReadConfig(true,this);
		super.onDestroy();
	}
}
