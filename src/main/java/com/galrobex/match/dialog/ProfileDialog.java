/*
 * Shows a bitmap in a square image view over a dimmed backdrop, and closes when the main layout is
 * tapped.
 */
package com.galrobex.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrobex.match.R;

/**
 * 프로필 사진 화면 dialog
 *
 */
public class ProfileDialog extends Dialog {

	private RelativeLayout main;
	private ImageView profileImage;

	private Bitmap image;
	private int height;

	public ProfileDialog(Context context, Bitmap image, float height) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.image = image;
		// The float height is truncated here; for example, 1920.7 becomes 1920.
		this.height = (int) height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.dialog_profile);

		main = (RelativeLayout) findViewById(R.id.main);
		profileImage = (ImageView) findViewById(R.id.profile_image);
		// The bitmap is set as given; the dialog neither scales nor recycles it itself.
		profileImage.setImageBitmap(image);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) profileImage.getLayoutParams();
		// This is integer division before the float conversion: a height of 1920 gives a 640 by
		// 640 image, and 1000 gives 333 by 333.
		float he = height / 3;
		float wi = he;
		params.width = (int) wi;
		params.height = (int) he;
		profileImage.setLayoutParams(params);

		main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
