/*
 * Scales the duration of every five-argument scroll start by a settable factor before handing it
 * to Scroller.
 */
package com.draririo.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScaleScroller extends Scroller {

    private double scaleFactor = 1;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Truncates after multiplying, so 250 ms becomes 625 with factor 2.5 and 75 with factor
        // 0.3.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
