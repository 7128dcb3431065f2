/*
 * Lays out a fixed row of panels and shows one of them by scrolling to its left edge. initViews
 * adds the panels at once and then waits for the first global layout. Only at that point is the
 * scroll view's measured size known, so the callback can size each panel from it.
 */
package com.galrobex.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * Holds the side menu and the main screen side by side in its inner layout. Only the code scrolls
 * it, with smoothScrollTo: a finger cannot.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface SizeCallback {
		void onGlobalLayout();

		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds the children to the inner layout at once. After the first layout each gets the size that
	 * the callback gives, and the view scrolls to the left edge of child scrollToViewIdx.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		// Expects the layout to give this view exactly one ViewGroup child, which holds the
		// panels.
		final ViewGroup parent = (ViewGroup) getChildAt(0);
		for (View child : children) {
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so it runs only once; the setLayoutParams calls below start a new
				// layout that would call it again.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sizeCallback.onGlobalLayout();
				int[] dims = new int[2];
				int scrollX = 0;
				for (int i = 0; i < children.length; i++) {
					// The callback writes width into dims[0] and height into dims[1] for panel i,
					// given this view's measured size.
					sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					ViewGroup.LayoutParams params = children[i].getLayoutParams();
					params.width = dims[0];
					params.height = dims[1];
					children[i].setLayoutParams(params);
					// The offset is the sum of widths before the target panel. Widths 200 and 480
					// with scrollToViewIdx 1 give 200.
					if (i < scrollToViewIdx) {
						scrollX += dims[0];
					}
				}
				final int left = scrollX;
				// Posted so the scroll runs after the layout that the new sizes trigger; before
				// that the content may be too narrow to reach the offset.
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(left, 0);
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
