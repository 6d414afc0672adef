package com.draririo.core;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageTask;

/**
 * Image-load completion callback that reveals an ad's ImageView once its SmartImageTask finishes.
 */
class AdImageCompleteListener extends SmartImageTask.OnCompleteListener {

	final AdView adView;
	final ImageView imageView;

	AdImageCompleteListener(AdView adView, ImageView imageView) {
		this.adView = adView;
		this.imageView = imageView;
	}

	@Override
	public void onComplete() {
		// Only an INVISIBLE view is switched to VISIBLE; a GONE view stays hidden.
		if (this.imageView.getVisibility() == View.INVISIBLE)
			this.imageView.setVisibility(View.VISIBLE);
	}
}
