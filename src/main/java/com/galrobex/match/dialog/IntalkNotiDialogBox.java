/*
 * Shows a notice item as a dialog whose icon and button style follow the item's category, with
 * either a text body or a remote image. The constructor copies the title and content, and onCreate
 * builds the views. setText and then setLayout drive a small collapse/expand state held in
 * isExpand and isAllExpand, and taps on the body, the open button or the background call setLayout
 * again to move to the next state. The close listener is read in onCreate, so setClickListener
 * must be called before the dialog is shown.
 */
package com.galrobex.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.more.NoticeItem;

public class IntalkNotiDialogBox extends Dialog {
	private TextView mBodyTextView;
	private TextView mTitleTextView;
	private CheckBox mCheckBox;
	private Button btn_connect;
	private Button btn_open;
	private View.OnClickListener mCloseClickListener;

	private Context mContext;

	private String strTitle = "";
	private String strContent = "";

	private NoticeItem item;

	private boolean isExpand = false;
	private boolean isAllExpand = false;

	private ImageView iv_icon;
	private ScrollView scroll_dialog_content;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.intalk_noti_dialog);

		mTitleTextView = (TextView) findViewById(R.id.tv_notititle);
		mBodyTextView = (TextView) findViewById(R.id.dialog_content);
		mCheckBox = (CheckBox) findViewById(R.id.cb_noticheck);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		btn_open = (Button) findViewById(R.id.btn_open);
		btn_connect = (Button) findViewById(R.id.btn_connect);
		scroll_dialog_content = (ScrollView) findViewById(R.id.scroll_dialog_content);

		// Categories 0, 1 and 2 each get their own icon and button backgrounds; any other value,
		// negative included, falls back to the ordinary style.
		if (item.cate == 0) {
			iv_icon.setImageResource(R.drawable.alert_ic_alarm);
			btn_open.setBackgroundResource(R.drawable.dialog_bg_confirm_alarm);
			btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_alarm);
		} else if (item.cate == 1) {
			iv_icon.setImageResource(R.drawable.alert_ic_error);
			btn_open.setBackgroundResource(R.drawable.dialog_bg_confirm_error);
			btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_error);
		} else if (item.cate == 2) {
			iv_icon.setImageResource(R.drawable.alert_ic_urgency);
			btn_open.setBackgroundResource(R.drawable.dialog_bg_confirm_urgency);
			btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_urgency);
		} else {
			iv_icon.setImageResource(R.drawable.alert_ic_ordinary);
			btn_open.setBackgroundResource(R.drawable.dialog_bg_confirm_ordinary);
			btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_ordinary);
		}

		// The link button gets a handler only when url_yn is 1, and setLayout keeps it hidden in
		// every other case, so it is never visible without one.
		if (item.url_yn == 1) {
			btn_connect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url_address));
					mContext.startActivity(intent);
				}
			});
		}

		setText();
		setLayout();

		mCheckBox.setOnClickListener(mCloseClickListener);

		View.OnClickListener setLayoutClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first setLayout from onCreate leaves a long body collapsed and sets
				// isExpand, so the first tap here switches to the expanded scroll view; later taps
				// keep it expanded.
				setLayout();

				if (isExpand) {
					scroll_dialog_content.setScrollbarFadingEnabled(false);
				}
			}
		};

		LinearLayout rl_main_layout = (LinearLayout) findViewById(R.id.rl_main_layout);
		rl_main_layout.setOnClickListener(setLayoutClickListener);
		btn_open.setOnClickListener(setLayoutClickListener);
		mBodyTextView.setOnClickListener(setLayoutClickListener);

		RelativeLayout layout_txt = (RelativeLayout) findViewById(R.id.layout_txt);
		RelativeLayout layout_image = (RelativeLayout) findViewById(R.id.layout_image);

		// A non-empty file2_name switches to image mode: the text block is hidden and the image is
		// loaded from a URL built from that name plus .jpg. The options are only built in
		// initImageLoader, which is why it runs first.
		if (item.file2_name.length() > 0) {
			initImageLoader(mContext);

			layout_txt.setVisibility(View.GONE);
			layout_image.setVisibility(View.VISIBLE);

			ImageView iv_file_image = (ImageView) findViewById(R.id.iv_file_image);

			String ImageURL = "http://203.0.113.30/image/article//" + item.file2_name + ".jpg";
			imageLoader.displayImage(ImageURL, iv_file_image, options);

			iv_file_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the image opens the item's link when url_yn is 1, and it runs the
					// close listener in both cases.
					if (item.url_yn == 1) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url_address));
						mContext.startActivity(intent);
						mCloseClickListener.onClick(v);
					} else {
						mCloseClickListener.onClick(v);
					}
				}
			});
		} else {
			layout_txt.setVisibility(View.VISIBLE);
			layout_image.setVisibility(View.GONE);
		}
	}

	private void setText() {
		mTitleTextView.setText(strTitle);
		CharSequence bodyText = Html.fromHtml(strContent);

		// drop the trailing line breaks that Html.fromHtml appends
		if (bodyText.length() > 2)
			bodyText = bodyText.subSequence(0, bodyText.length() - 2);

		mBodyTextView.setText(bodyText);

		// This resets the state to collapsed. A body of 25 characters or fewer counts as fully
		// shown and never gets the open button; for example, 20 characters sets isAllExpand true
		// and 30 characters sets it false.
		isExpand = false;

		if (mBodyTextView.getText().length() > 25) {
			isAllExpand = false;
		} else {
			isAllExpand = true;
		}
	}

	/**
	 * There are three cases. A short body shows only the link button, when url_yn is 1. An
	 * expanded body also hides the open button and grows the scroll view. Otherwise the body is
	 * cut to three lines with the open button shown, and isExpand is set so the next call expands
	 * it.
	 */
	private void setLayout() {
		if (isAllExpand) {
			if (item.url_yn == 1) {
				btn_connect.setVisibility(View.VISIBLE);
			} else {
				btn_connect.setVisibility(View.GONE);
			}

			btn_open.setVisibility(View.GONE);
		} else if (isExpand) {
			if (item.url_yn == 1) {
				btn_connect.setVisibility(View.VISIBLE);
			} else {
				btn_connect.setVisibility(View.GONE);
			}

			btn_open.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll_dialog_content.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;

			float scale = mContext.getResources().getDisplayMetrics().density;
			// This is 180 dp converted to pixels with the screen density; at density 2.0 the
			// scroll view becomes 360 px tall and full width.
			int height = (int) (180 * scale);

			params.height = height;

			scroll_dialog_content.setLayoutParams(params);

			scroll_dialog_content.setScrollbarFadingEnabled(false);

			// This raises the line cap from the collapsed three lines to 99.
			mBodyTextView.setMaxLines(99);
		} else {
			btn_connect.setVisibility(View.GONE);
			btn_open.setVisibility(View.VISIBLE);

			mBodyTextView.setMaxLines(3);

			isExpand = true;
		}

		ViaDebug.d("line : " + mBodyTextView.getText().length());
	}

	public IntalkNotiDialogBox(Context context, NoticeItem item) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mContext = context;
		this.item = item;

		strTitle = this.item.title;
		strContent = this.item.content;

		setCancelable(true);
	}

	public void setClickListener(View.OnClickListener close) {
		mCloseClickListener = close;
	}

	private void initImageLoader(Context mContext) {
		// Sets up the shared ImageLoader singleton with a lowered thread priority, one cached size
		// per image in memory, MD5-hashed disk cache file names and LIFO queueing, so the newest
		// request loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		// The display options skip the memory cache but cache on disk, decode to RGB_565 at two
		// bytes per pixel, and stretch the bitmap to fill the view exactly.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}
}
