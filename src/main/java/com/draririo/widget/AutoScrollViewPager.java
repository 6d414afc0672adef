package com.draririo.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to its next page every interval ms while auto-scroll runs.
 */
public class AutoScrollViewPager extends ViewPager {

    /** Ms between two turns. */
    long interval = 5000;
    private boolean cycle = true;
    private final Handler handler = new PagerMessageHandler(this);
    private DurationScaleScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        try {
            // the pager's own scroller animates each turn: put one in its place that can be slowed
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScaleScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void startAutoScroll() {
        sendScrollMessage(interval);
    }

    /** Starts auto-scroll with the first turn after the delay. */
    public void startAutoScroll(int delayMillis) {
        sendScrollMessage(delayMillis);
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Whether the last page turns on to the first. */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** Stretches each page turn's animation to about the given ms (the pager's own is at most 600). */
    public void setScrollDuration(int millis) {
        if (scroller != null)
            scroller.setScaleFactor(millis / 600.0);
    }

    /** Turns to the next page, or from the last to the first when cycling. */
    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1)
            return;
        int next = getCurrentItem() + 1;
        if (next < adapter.getCount())
            setCurrentItem(next, true);
        else if (cycle)
            setCurrentItem(0, true);
    }

    void sendScrollMessage(long delayMillis) {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }
}
