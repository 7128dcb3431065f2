/*
 * A plain ImageView subclass whose single constructor passes the context straight to ImageView and
 * adds no behaviour of its own.
 */
package com.galrobex.match.chatting;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picture view that IntalkImageViewActivity falls back to where no WebView shows the image.
 */
public class ViewTouchImage extends ImageView {

	public ViewTouchImage(Context context) {
		super(context);
	}
}
