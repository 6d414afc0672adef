// Stands in for the SDK's bundled copy of the support library's ViewPager: a thin join to the
// served support-v4 r7 (ViewPager.OnPageChangeListener resolves through this class).
package com.draririo.support.v4.viewpager;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
