/*
 * Shows web search results for a topic passed in the launching intent, inside a WebView with news,
 * image and video tabs plus a fixed cafe page. onCreate builds the search URL from the base URL,
 * the area value from MatchGlobalVar, the tab's category fragment and the URL-encoded keyword.
 * Each tab click rebuilds the URL the same way, calls setSelect to restyle the tab labels, and
 * reloads. HelloWebViewClient shows the progress bar while a page loads. While the activity is
 * resumed, a broadcast receiver listens for chat partner join and leave events and system alerts,
 * shows a tappable message banner or a dialog, and may close the screen.
 */
package com.galrobex.match.chatting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galrobex.match.Manifest;
import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.dialog.IntalkDialogBox;

import java.net.URLEncoder;

public class IntalkTrendActivity extends Activity {
	private static final String TAG = "[Intalk]IntalkTrendActivity";
	
	/**
	 * The area value and a category fragment with its q parameter are appended to this base, so a
	 * finished URL reads base + area + "&cate=news&q=" + keyword.
	 */
	private static final String INTALK_SEARCH = "http://trend-search.example/webview.php?area="; // 검색 URL
	private static final String SEARCH_NEWS = "&cate=news&q="; // 검색 URL - 뉴스
	private static final String SEARCH_IMAGE = "&cate=photo&q="; // 검색 URL - 이미지
	private static final String SEARCH_VIDEO = "&cate=video&q="; // 검색 URL - 동영상
	/**
	 * Tab identifiers passed to setSelect; only their distinctness matters.
	 */
	private static final int NEWS = 0; // 뉴스 검색
	private static final int IMAGE = 1; // 이미지 검색
	private static final int VIDEO = 2; // 동영상 검색
	private static final int INTALK = 3; // 카페 페이지
	
	/**
	 * Holds the latest system alert dialog so its button listener can dismiss that same instance.
	 */
	IntalkDialogBox mCustomDialog;
	
    /**
     * After onCreate this holds the URL-encoded search term, and every tab click reuses it
     * unchanged.
     */
    private String keyword = "";
    private String searchUrl = "";
    private WebView mWebview;

	private RelativeLayout mMessageLayout;
	private TextView mMessage;
	
    private Button mBack;
    
    private Button mBackward;
    private Button mForward;
    
    private Button mCancel;
    
    private TextView mNews;
    private TextView mImage;
    private TextView mVideo;
    private TextView mIntalkCafe;
    		
    private ProgressBar mProgress;
	
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intalk_trend);

    	// The keyword falls back to "Intalk" when the "topic" extra is absent or reading it
    	// throws.
    	Intent intr = new Intent(getIntent());
    	try {
    		keyword = intr.getStringExtra("topic"); // 토픽 - 검색어    	
    	} catch (Exception e) {
    		keyword = "Intalk";
    	}
    	if (keyword == null) {
    		keyword = "Intalk";
    	}
    	
    	try {
    		// Encoding keeps spaces and symbols from breaking the query string, so "hot news"
    		// becomes "hot+news".
    		keyword = URLEncoder.encode(keyword, "UTF-8");
    	} catch (Exception e) {
    	}

        searchUrl = INTALK_SEARCH+MatchGlobalVar.getApkArea()+SEARCH_NEWS+keyword; // 검색 URL
        		
    	mMessageLayout = (RelativeLayout)findViewById(R.id.rl_Message);
    	mMessage = (TextView)findViewById(R.id.tv_info);    	
        
    	mWebview = (WebView)findViewById(R.id.WebView01);
    	
    	mProgress = (ProgressBar)findViewById(R.id.progressBar);
    	
    	mNews = (TextView)findViewById(R.id.tv_news);
    	mImage = (TextView)findViewById(R.id.tv_image);
    	mVideo = (TextView)findViewById(R.id.tv_video);
    	mIntalkCafe = (TextView)findViewById(R.id.tv_intalk);
    	
    	mBackward = (Button)findViewById(R.id.bt_backward); 
    	mForward = (Button)findViewById(R.id.bt_forward);
    	mCancel = (Button)findViewById(R.id.bt_cancel);
    	mBack = (Button)findViewById(R.id.bt_goback);
    	
    	// Highlights the news tab to match the initial URL built above.
    	setSelect(NEWS);
    	
    	// JavaScript, the wide viewport and overview mode let the search pages run their scripts
    	// and fit the screen width, and pinch zoom is enabled.
    	mWebview.getSettings().setJavaScriptEnabled(true);
    	mWebview.getSettings().setSupportZoom(true);
    	mWebview.getSettings().setBuiltInZoomControls(true);
    	mWebview.getSettings().setLoadWithOverviewMode(true);
    	mWebview.getSettings().setUseWideViewPort(true);
    	mWebview.setVerticalScrollbarOverlay(true);
    	
    	mWebview.loadUrl(searchUrl);
    	
    	// Routes page navigation through HelloWebViewClient so links stay inside this WebView and
    	// the progress bar follows each load.
    	mWebview.setWebViewClient(new HelloWebViewClient(this));
    	   	
    	mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	// Tapping the join or leave banner closes the screen, the same as the back and cancel
    	// buttons.
    	mMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	mCancel.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    	
    	// Steps through the WebView's own history; a tap with nothing to go back to does nothing.
    	mBackward.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			if (mWebview.canGoBack() == true) {
    				mWebview.goBack();
    			}
    		}
    	});
    	
    	mForward.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			if (mWebview.canGoForward() == true) {
    				mWebview.goForward();
    			}
    		}
    	});
    	
    	mNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(NEWS);
				// getApkArea is called again on each click, so a change to the area since onCreate
				// is picked up.
				searchUrl = INTALK_SEARCH+MatchGlobalVar.getApkArea()+SEARCH_NEWS+keyword;
				mWebview.loadUrl(searchUrl);
			}
		});
    	
    	mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(IMAGE);
				searchUrl = INTALK_SEARCH+MatchGlobalVar.getApkArea()+SEARCH_IMAGE+keyword;
				mWebview.loadUrl(searchUrl);
			}
		});
    	
    	mVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(VIDEO);
				searchUrl = INTALK_SEARCH+MatchGlobalVar.getApkArea()+SEARCH_VIDEO+keyword;
				mWebview.loadUrl(searchUrl);
			}
		});
    	
    	// Unlike the other tabs, this one ignores the keyword and area and loads a fixed address.
    	mIntalkCafe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(INTALK);
				searchUrl = "http://cafe.naver.com/examplecafe";
				mWebview.loadUrl(searchUrl);
			}
		});
    }

    @Override
    protected void onStart() {
    	super.onStart();

    	// Google analytics 사용을 등록한다.
    	EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
    	super.onStop();

    	// Google analytics 사용을 종료 등록한다.
    	EasyTracker.getInstance(this).activityStop(this);
    }
    
    /**
     * This pairs with registration in onResume, so events are handled only while the screen is in
     * the foreground. The catch covers unregistering a receiver that is not registered, which
     * throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	try {
    		unregisterReceiver(mMatchUserBroadcastReceiver);
    	} catch (IllegalArgumentException e) {
    		ViaDebug.e("mMatchUserBroadcastReceiver Not Register... cause by GC");
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
		IntentFilter matchUserfilt = new IntentFilter();
		matchUserfilt.addAction("ACTION_MESSAGE_MATCHING_TREND");
		matchUserfilt.addAction("ACTION_MESSAGE_MATCHING_OUT_TREND");
		matchUserfilt.addAction("ACTION_MESSAGE_SYSTEM_ALERT_TREND");
		// When the broadcast is sent ordered, priority sets this receiver's place among others for
		// the same actions. The permission argument means only broadcasts from senders holding
		// C2D_MESSAGE are delivered.
		matchUserfilt.setPriority(3);
		ViaDebug.e(TAG, "onResume Register TREND mMatchUserBroadcastReceiver");
		registerReceiver(mMatchUserBroadcastReceiver, matchUserfilt, Manifest.permission.C2D_MESSAGE, null);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean returnValue = false;
		// Back first walks the WebView history. Only when there is no page to return to does it
		// fall through to the default handling, which closes the activity.
		if((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()){
			mWebview.goBack();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
    /**
     * Runs on the main thread, so it can update the banner views and show dialogs directly.
     */
    private BroadcastReceiver mMatchUserBroadcastReceiver = new BroadcastReceiver() {
    	@Override   		
		public void onReceive(final Context context, Intent intent) {

    		// Join and leave events both append a localized suffix to the nickname extra and show
    		// the banner over the page.
    		if (intent.getAction().equals("ACTION_MESSAGE_MATCHING_TREND")) {
    			ViaDebug.e(TAG, "mMatchUserBroadcastReceiver ACTION_MESSAGE_MATCHING_TREND");
    			String value = "";   	    		
    			try {
    				value = intent.getStringExtra("nickname");
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			    			
    			mMessage.setText(value + getResources().getString(R.string.chat_enter));
    			mMessageLayout.setVisibility(View.VISIBLE);

    		} else if (intent.getAction().equals("ACTION_MESSAGE_MATCHING_OUT_TREND")) {
    			ViaDebug.e(TAG, "mMatchUserBroadcastReceiver ACTION_MESSAGE_MATCHING_OUT_TREND");
    			String value = "";   	    		
    			try {
    				value = intent.getStringExtra("nickname");
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			    			
    			mMessage.setText(value + getResources().getString(R.string.chat_out));
    			mMessageLayout.setVisibility(View.VISIBLE);
    		} else if (intent.getAction().equals("ACTION_MESSAGE_SYSTEM_ALERT_TREND")) {
    			ViaDebug.e(TAG, "mRegErrorBroadcastReceiver ACTION_MESSAGE_SYSTEM_ALERT_TREND");

    			// A missing type extra yields null, which is not "", so the block is entered. None
    			// of the "0", "1" or "2" branches match, though, so nothing happens.
    			String type = "";
    			String value = "";
    			try {
    				type = intent.getStringExtra("type");
    				value = intent.getStringExtra("value");
    			} catch (Exception e) {    				
    				type = "";
    			}
    			
    			if (!"".equals(type)) {
    				if ("0".equals(type)) {                                         
    					// Type "0" stores 30 in the shared systemAlert field and shows a dialog
    					// whose button only dismisses it. Type "1" stores 31 and its button also
    					// closes the screen. Type "2" stores -1 and closes immediately without a
    					// dialog.
    					MatchGlobalVar.systemAlert = 30;
    					mCustomDialog = new IntalkDialogBox(IntalkTrendActivity.this, value, IntalkTrendActivity.this.getResources().getString(R.string.dialog_positive_button),
    							new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							mCustomDialog.dismiss();
    	                    }
                    	});
    					
                		mCustomDialog.show();
    				} else if ("1".equals(type)) {  		
    					MatchGlobalVar.systemAlert = 31;
    					mCustomDialog = new IntalkDialogBox(IntalkTrendActivity.this, value, IntalkTrendActivity.this.getResources().getString(R.string.dialog_positive_button),
    							new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							mCustomDialog.dismiss();
    	                    	finish();
    	                    }
                    	});
    					
                		mCustomDialog.show();
    				} else if ("2".equals(type)) {
    					MatchGlobalVar.systemAlert = -1;
    					finish();
    				}    				
    			}
    		}
    	}
    };
   
    
	/**
	 * The constructor argument is not stored; the callbacks reach the activity's fields because
	 * this is an inner class.
	 */
	private class HelloWebViewClient extends WebViewClient {
		public HelloWebViewClient(Context ctx) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ViaDebug.e(TAG, "shouldOverrideUrlLoading() url=" + url);
			// The default returns false, so the WebView loads the link itself instead of handing
			// it to another app.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			ViaDebug.e(TAG, "onPageStarted()..." + url);
			mProgress.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The error description is appended to a localized prefix, and the spinner is hidden
			// here as well as in onPageFinished.
			Toast.makeText(IntalkTrendActivity.this, getResources().getString(R.string.trend_web_error) + description, Toast.LENGTH_SHORT).show();
			mProgress.setVisibility(View.GONE);
		}		

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Exactly one label at a time is wrapped in an anchor tag and passed through Html.fromHtml,
	 * which gives it link styling to mark the selected tab. The other three labels get plain text.
	 * An unknown value falls to default, which marks news just as NEWS does.
	 */
	private void setSelect(int value) {
		switch (value) {
		case NEWS:
			mNews.setText(Html.fromHtml("<a href = >" + getResources().getString(R.string.trend_menu_news)));
			mImage.setText(R.string.trend_menu_image);
			mVideo.setText(R.string.trend_menu_video);
			mIntalkCafe.setText(R.string.trend_menu_intalk);
			break;
		case IMAGE:
			mNews.setText(getResources().getString(R.string.trend_menu_news));
			mImage.setText(Html.fromHtml("<a href = >" + getResources().getString(R.string.trend_menu_image)));
			mVideo.setText(R.string.trend_menu_video);
			mIntalkCafe.setText(R.string.trend_menu_intalk);
			break;
		case VIDEO:
			mNews.setText(getResources().getString(R.string.trend_menu_news));
			mImage.setText(R.string.trend_menu_image);
			mVideo.setText(Html.fromHtml("<a href = >" + getResources().getString(R.string.trend_menu_video)));
			mIntalkCafe.setText(R.string.trend_menu_intalk);
			break;
		case INTALK:
			mNews.setText(R.string.trend_menu_news);
			mImage.setText(R.string.trend_menu_image);
			mVideo.setText(R.string.trend_menu_video);
			mIntalkCafe.setText(Html.fromHtml("<a href = >" + getResources().getString(R.string.trend_menu_intalk)));
			break;
		default:
			mNews.setText(Html.fromHtml("<a href = >" + getResources().getString(R.string.trend_menu_news)));
			mImage.setText(R.string.trend_menu_image);
			mVideo.setText(R.string.trend_menu_video);
			mIntalkCafe.setText(R.string.trend_menu_intalk);
			break;
		}
	}
}
