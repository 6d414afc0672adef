// Stands in for the SDK's bundled copy of the support library's PagerAdapter: a thin join to the
// served support-v4 r7.
package com.draririo.support.v4.viewpager;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
