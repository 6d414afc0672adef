/*
 * Starts and stops a linked auto-scroll pager as the layout's own visibility or its window's
 * visibility changes. The pager must be set with setAutoScrollViewPager before either callback
 * runs, since both call it directly.
 */
package com.draririo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	AutoScrollViewPager autoScrollViewPager;
	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE matches neither branch here, so a window going invisible leaves auto-scroll as
		// it was.
		if(visibility == View.GONE){
			autoScrollViewPager.stopAutoScroll();
		}else if(visibility == View.VISIBLE){
			autoScrollViewPager.startAutoScroll();
		}
		
	}

	public void setAutoScrollViewPager(AutoScrollViewPager autoScrollViewPager) {
		this.autoScrollViewPager = autoScrollViewPager;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Unlike the window callback, INVISIBLE also stops scrolling here.
		if(visibility == View.GONE||visibility == View.INVISIBLE){
			autoScrollViewPager.stopAutoScroll();
		}else if(visibility == View.VISIBLE){
			autoScrollViewPager.startAutoScroll();
		}
	}
	
	
}
