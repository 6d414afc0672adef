/*
 * Pager adapter over a list of image views that are built beforehand: each page adds the list's
 * view to the container, and destroying a page detaches it. Returning POSITION_NONE makes the
 * pager rebuild every page on notifyDataSetChanged, so calling setImages and then that method
 * shows the new list.
 */
package com.draririo.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.image.SmartImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private List<SmartImageView> images;

	public ImagePagerAdapter(List<SmartImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is the page key that instantiateItem returns.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is reused, so it must have no parent when it is added.
		SmartImageView address = images.get(position);
		container.addView(address);
		return address;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setImages(List<SmartImageView> images) {
		this.images = images;
	}
}
