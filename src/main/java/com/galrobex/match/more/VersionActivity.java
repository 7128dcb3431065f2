/*
 * Shows the installed version name and the version the server reports, and turns the upgrade
 * button into a link to the store page when the server's version number is higher. onCreate reads
 * the installed version, fetches and parses the server's JSON through MatchingClient, then calls
 * layout_Init. layout_Init sizes the layout and uses cur_ver and new_ver to decide whether
 * isUpdate is set. The button listener acts only when isUpdate is true: it stores both version
 * strings in the default shared preferences and opens msUpdateAddress, with a short guard against
 * double taps.
 */
package com.galrobex.match.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;
import com.galrobex.match.common.util.Utils;

import org.json.JSONObject;

/*
 * 버전 보기 액티비티
 * 
 * */

public class VersionActivity extends Activity{
	private static final String TAG = "[ViaCarpool]Version";
	/**
	 * Number of milliseconds the upgrade button stays disabled after an accepted tap.
	 */
	private static final int DOUBLE_TAB_GUARD_TIME = 500;	//double tab guard time. 500msec
	private MatchGlobalVar		app;
	
	TextView tv_app_version, tv_server_version, btn_upgrade;
	String server_version = "";
	String app_version = "";
	String cur_version = "";
	String new_version = "";
	/**
	 * Numeric forms of the installed and server versions; new_ver stays 0 when the server reply
	 * cannot be read.
	 */
	private int cur_ver = 0;
	private int new_ver = 0;
	/**
	 * Set only in layout_Init, and only for non-T store builds whose new_ver is greater; it gates
	 * the upgrade click.
	 */
	private boolean isUpdate = false;
	ImageView btn_back;
	private String msUpdateAddress = null;
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	/**
	 * True while a tap may be handled; it is cleared for DOUBLE_TAB_GUARD_TIME after each accepted
	 * tap.
	 */
	private boolean TabFlag = true;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	app = (MatchGlobalVar)getApplicationContext();
    	
		setContentView(R.layout.version);
		
		tv_app_version = (TextView) findViewById(R.id.tv_app_version);
		tv_server_version = (TextView) findViewById(R.id.tv_server_version);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        
        // Logs the platform's build version details for debugging.
        ViaDebug.e(TAG, "Build.VERSION.CODENAME : "+Build.VERSION.CODENAME.toString());
        ViaDebug.e(TAG, "Build.VERSION.INCREMENTAL : "+Build.VERSION.INCREMENTAL.toString());
        ViaDebug.e(TAG, "Build.VERSION.RELEASE : "+Build.VERSION.RELEASE.toString());
        ViaDebug.e(TAG, "Build.VERSION.SDK : "+Build.VERSION.SDK.toString());
        ViaDebug.e(TAG, "Build.VERSION.SDK_INT : "+Build.VERSION.SDK_INT);
        
		cur_version = Utils.getVersionName(getBaseContext());
		// The version name must hold only digits and dots, or parseInt throws here. Each part
		// counts on its own, so "1.10" is above "1.9".
		cur_ver = Utils.versionNumber(cur_version);
		app_version = " ver " + Utils.getVersionName(getBaseContext());
		tv_app_version.setText(app_version);
		
		btn_upgrade = (TextView) findViewById(R.id.btn_upgrade);
		btn_upgrade.setOnClickListener(new OnClickListener( ) {
			public void onClick(View v) {
				if(isUpdate) {
					
					// A second tap within 500 ms finds TabFlag false and is only logged. The
					// Handler, created on the UI thread, restores the flag and re-enables the
					// button after the delay.
					if(TabFlag) {
						TabFlag = false;
						btn_upgrade.setEnabled(false);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								ViaDebug.d("double", "btn reset");
								TabFlag = true;
								btn_upgrade.setEnabled(true);
							}
						}, DOUBLE_TAB_GUARD_TIME);
						
						/* 
						 * 티스토어는 업데이트 할 수 없다.
						 * */
						if(!MatchGlobalVar.isTStoreFeature) {
							// Both strings are stored with their " ver " prefix; commit writes
							// them synchronously before the store page opens.
							editor.putString("key_current_version", app_version);
							editor.putString("key_update_version", server_version);
							editor.commit();
							
							// msUpdateAddress is read from market_url just before new_ver is set,
							// so a parsed server version comes with an address.
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(msUpdateAddress));
							startActivity(intent);
						}
					} else {
						ViaDebug.d("double", "double guard.");
					}
				}
			}
		});
		
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener( ) {
	        @Override
	        public void onClick(View v) {
	        	VersionActivity.this.onBackPressed();
	        }
	     });
		
		// When offline, onCreate returns before layout_Init: the upgrade button keeps its layout
		// text and background and isUpdate stays false, so taps do nothing.
		if (!Utils.checkNetworkConnection(this)) {
			Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
    		return;
    	} else {
    				
			MatchingClient matchClient = new MatchingClient();

			// The reply is parsed as an object whose recordInfo member holds the ver and
			// market_url strings.
			String json_ver = matchClient.getVersion();
			try {
				JSONObject jObj = new JSONObject(json_ver);
		
				String nowVersion = jObj.getJSONObject("recordInfo").getString("ver");
				server_version = " ver " + nowVersion;
				msUpdateAddress = jObj.getJSONObject("recordInfo").getString("market_url");
				new_ver = Utils.versionNumber(nowVersion);
			} catch(Exception e) {
				// On any parse failure the server version line is hidden; fields set before the
				// failure keep their values.
				e.printStackTrace();
				tv_server_version.setVisibility(View.INVISIBLE);
			}
			tv_server_version.setText(server_version);
			
			ViaDebug.v(TAG, app_version);
			ViaDebug.v(TAG, server_version);
			
			layout_Init();
		}
    }
    
    @SuppressLint("NewApi")
	private void layout_Init() {
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	int height = displaymetrics.heightPixels;
		
    	//이미지 중앙쪽 정렬 및 크기 조정
		ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
		params.height = height/3;
		iv_icon.setLayoutParams(params);
    	
		//업데이트 버튼 상단 여백 조정
    	RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btn_upgrade.getLayoutParams();
    	// These margins are raw pixels, not density-scaled units.
    	params1.setMargins(0, 20, 0, 0);
    	btn_upgrade.setLayoutParams(params1);
    	
		// An installed number below the server number on a non-T store build gives the pressed
		// background, the update text and isUpdate true. An equal or higher number, or a T store
		// build, gives the plain background and the latest-version text.
		if (!MatchGlobalVar.isTStoreFeature&&cur_ver < new_ver) { //cur 1.1 new 1.2
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				btn_upgrade.setBackgroundDrawable(app.getResources().getDrawable(R.drawable.bg_radius_press));
			}else{
				btn_upgrade.setBackground(app.getResources().getDrawable(R.drawable.bg_radius_press));
			}
			btn_upgrade.setText(getResources().getString(R.string.Version_button_up_to_date_version_update));
			isUpdate = true;
		} else {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				btn_upgrade.setBackgroundDrawable(app.getResources().getDrawable(R.drawable.bg_radius));
			}else{
				btn_upgrade.setBackground(app.getResources().getDrawable(R.drawable.bg_radius));
			}
			btn_upgrade.setText(getResources().getString(R.string.Version_button_up_to_date_version_new));
		}
    }
}
