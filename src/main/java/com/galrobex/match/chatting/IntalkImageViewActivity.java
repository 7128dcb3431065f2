/*
 * Shows one chat image full screen, taken from the ImageURL intent extra, and lets the user close
 * it from any of several buttons or the message banner. Above API level 8 the image is embedded in
 * a generated HTML page inside a zoomable WebView; on older levels it is loaded into a
 * ViewTouchImage through the shared ImageLoader, with a progress spinner. While the activity is
 * resumed, a broadcast receiver shows incoming chat notices in the banner and handles system
 * alerts by showing a dialog or closing the screen.
 */
package com.galrobex.match.chatting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galrobex.match.Manifest;
import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.dialog.IntalkDialogBox;

public class IntalkImageViewActivity extends Activity {
    private static final String TAG = "[Intalk]IntalkImageViewActivity";
    private MatchGlobalVar app;
    private Button mBack;
    private Button mBackward;
    private Button mCancel;
    /**
     * Holds the latest alert dialog so its button handler can dismiss it.
     */
    IntalkDialogBox mCustomDialog;
    private ImageView mImageView;
    /**
     * Set from the ImageURL extra in onCreate; it becomes null if the extra is absent.
     */
    private String mImageUrl = "";
    private TextView mMessage;
    private RelativeLayout mMessageLayout;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions options = null;
    /**
     * Shared by the back, backward and cancel buttons and the message banner, all of which just
     * close this screen.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntalkImageViewActivity.this.finish();
        }
    };
    /**
     * Registered in onResume and removed in onPause, so it acts only while this screen is in the
     * foreground; each action has its own branch.
     */
    private BroadcastReceiver mImageViewBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String nickName = "";
            String message = "";
            String alertType = "";
            String alertValue = "";
            if (intent.getAction().equals("ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW")) {
                ViaDebug.e(IntalkImageViewActivity.TAG, "mImageViewBroadcastReceiver ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW");
                try {
                    nickName = intent.getStringExtra("nickname");
                    message = intent.getStringExtra("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With nickname "A" and message "hi" the banner reads "A : hi"; a missing extra
                // comes back as null and shows as the text "null".
                String topMessage = nickName + " : " + message;
                IntalkImageViewActivity.this.mMessage.setText(topMessage);
                IntalkImageViewActivity.this.mMessageLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (intent.getAction().equals("ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW")) {
                ViaDebug.e(IntalkImageViewActivity.TAG, "mImageViewBroadcastReceiver ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW");
                // Image messages show only the localized title in brackets, without the sender.
                String topMessage = "[" + IntalkImageViewActivity.this.getResources().getString(R.string.imageview_title) + "]";
                IntalkImageViewActivity.this.mMessage.setText(topMessage);
                IntalkImageViewActivity.this.mMessageLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (intent.getAction().equals("ACTION_MESSAGE_SYSTEM_ALERT_IMAGE")) {
                ViaDebug.e(IntalkImageViewActivity.TAG, "mRegErrorBroadcastReceiver ACTION_MESSAGE_SYSTEM_ALERT_IMAGE");
                // alertType becomes null if the extra is absent, and then none of the checks below
                // match and nothing happens.
                try {
                    alertType = intent.getStringExtra("type");
                    alertValue = intent.getStringExtra("value");
                } catch (Exception e) {
                    alertType = "";
                }
                if ("".equals(alertType)) {
                    return;
                }
                // Type "0" stores 30 in the global systemAlert and shows a dialog that only
                // dismisses itself; "1" stores 31 and also closes this screen on dismiss; "2"
                // resets it to -1 and closes at once.
                if ("0".equals(alertType)) {
                    MatchGlobalVar.systemAlert = 30;
                    IntalkImageViewActivity.this.mCustomDialog = new IntalkDialogBox(IntalkImageViewActivity.this, alertValue, IntalkImageViewActivity.this.getResources().getString(R.string.dialog_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntalkImageViewActivity.this.mCustomDialog.dismiss();
                        }
                    });
                    IntalkImageViewActivity.this.mCustomDialog.show();
                    return;
                }
                if ("1".equals(alertType)) {
                    MatchGlobalVar.systemAlert = 31;
                    IntalkImageViewActivity.this.mCustomDialog = new IntalkDialogBox(IntalkImageViewActivity.this, alertValue, IntalkImageViewActivity.this.getResources().getString(R.string.dialog_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntalkImageViewActivity.this.mCustomDialog.dismiss();
                            IntalkImageViewActivity.this.finish();
                        }
                    });
                    IntalkImageViewActivity.this.mCustomDialog.show();
                    return;
                }
                if ("2".equals(alertType)) {
                    MatchGlobalVar.systemAlert = -1;
                    IntalkImageViewActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intalk_imageview);
        // Casting the application context requires the app's Application class to be
        // MatchGlobalVar.
        this.app = (MatchGlobalVar) getApplicationContext();
        Intent intent = new Intent(getIntent());
        try {
            this.mImageUrl = intent.getStringExtra("ImageURL");
        } catch (Exception e) {
            this.mImageUrl = "";
        }
        this.mMessageLayout = (RelativeLayout) findViewById(R.id.rl_ivMessage);
        this.mMessage = (TextView) findViewById(R.id.tv_ivMessage);
        this.mBack = (Button) findViewById(R.id.bt_ivGoBack);
        this.mBackward = (Button) findViewById(R.id.bt_ivBackward);
        this.mCancel = (Button) findViewById(R.id.bt_ivCancel);
        this.mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.mBack.setOnClickListener(this.mClickListener);
        this.mCancel.setOnClickListener(this.mClickListener);
        this.mBackward.setOnClickListener(this.mClickListener);
        this.mMessageLayout.setOnClickListener(this.mClickListener);
        // The WebView path returns early, so on these levels the image loader is neither
        // initialized nor used.
        if (Build.VERSION.SDK_INT > 8) {
            StringBuffer sb = new StringBuffer();
            sb.append("<HTML>");
            sb.append("<HEAD>");
            sb.append("</HEAD>");
            sb.append("<BODY style='margin:0; padding:0; text-align:center; '>");
            sb.append("<CENTER>");
            // the URL comes from the intent, so it is escaped before going into the markup
            sb.append("<img src=\"" + TextUtils.htmlEncode(String.valueOf(this.mImageUrl)) + "\">");
            sb.append("</CENTER>");
            sb.append("</BODY>");
            sb.append("</HTML>");
            this.mWebView = new WebView(this.app);
            // With no base URL the img src is not resolved against any site, so the extra must be
            // a full URL for the image to load.
            this.mWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            this.mWebView.setBackgroundColor(Color.TRANSPARENT);
            // Built-in zoom controls and pinch zoom are enabled, and an initial scale of 100
            // percent is requested.
            this.mWebView.getSettings().setBuiltInZoomControls(true);
            this.mWebView.getSettings().setSupportZoom(true);
            this.mWebView.setInitialScale(100);
            this.mWebView.getSettings().setLoadsImagesAutomatically(true);
            this.mWebView.getSettings().setLoadWithOverviewMode(true);
            this.mWebView.getSettings().setUseWideViewPort(true);
            // WRAP_CONTENT with both centering rules keeps the WebView centered in its container
            // instead of stretching it.
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgParam.addRule(RelativeLayout.CENTER_VERTICAL);
            imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.mWebView.setLayoutParams(imgParam);
            RelativeLayout imgParent = (RelativeLayout) findViewById(R.id.rl_ivImage);
            imgParent.addView(this.mWebView);
            return;
        }
        this.mImageView = new ViewTouchImage(this.app);
        RelativeLayout imgParent = (RelativeLayout) findViewById(R.id.rl_ivImage);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mImageView.setLayoutParams(imgParam);
        imgParent.addView(this.mImageView);
        // The loader must be configured before displayImage uses the static options, so this call
        // comes first.
        initImageLoader(getApplicationContext());
        // The spinner appears when loading starts, and failure, success and cancel all hide it
        // again, so it does not stay on screen.
        this.imageLoader.displayImage(this.mImageUrl, this.mImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                IntalkImageViewActivity.this.mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                IntalkImageViewActivity.this.mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                IntalkImageViewActivity.this.mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                IntalkImageViewActivity.this.mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Configures the same ImageLoader singleton as EmoticonFragment, with debug logging added, but
     * writes the options into this class's own static field.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so analytics sees the span in which the screen is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged so onPause does not crash.
            unregisterReceiver(this.mImageViewBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            ViaDebug.e("mMatchUserBroadcastReceiver Not Register... cause by GC");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW");
        intentFilter.addAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW");
        intentFilter.addAction("ACTION_MESSAGE_SYSTEM_ALERT_IMAGE");
        // The priority ranks this receiver against others when one of these actions is sent as an
        // ordered broadcast.
        intentFilter.setPriority(3);
        ViaDebug.e(TAG, "onResume Register ImageView mImageViewBroadcastReceiver");
        // Only senders holding the app's C2D_MESSAGE permission can deliver these actions to this
        // receiver.
        registerReceiver(this.mImageViewBroadcastReceiver, intentFilter, Manifest.permission.C2D_MESSAGE, null);
    }
}
