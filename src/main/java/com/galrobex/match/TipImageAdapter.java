/*
 * Feeds a ViewPager with one freshly built page per entry of TIPS, added in instantiateItem and
 * removed in destroyItem. Each page's image fills a FrameLayout and is scaled to fit.
 */
package com.galrobex.match;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The tip pages, one picture each. The last page has the button that leaves the tips.
 */
public class TipImageAdapter extends PagerAdapter {

	private static final int[] TIPS = { R.drawable.tip1, R.drawable.tip2, R.drawable.tip3, R.drawable.tip4,
			R.drawable.tip5, R.drawable.tip6, R.drawable.tip7, R.drawable.tip8 };

	private final Context mContext;

	public TipImageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return TIPS.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key object, so the pager matches a view to its item by
		// identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = new FrameLayout(mContext);
		ImageView image = new ImageView(mContext);
		image.setImageResource(TIPS[position]);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// With 8 tips, only position 7 gets the button, placed at the bottom centre.
		if (position == TIPS.length - 1) {
			Button start = new Button(mContext);
			start.setBackgroundResource(R.drawable.btn_skip);
			start.setText(R.string.tip_view_start);
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A static call, so the button does not hold the activity.
					TipViewActivity.ViewSelected();
				}
			});
			page.addView(start, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
		// The adapter must add the page to the container itself; destroyItem later removes this
		// same view.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
