/*
 * A ViewPager that offers only the two standard constructors, so it can be created in code or
 * inflated from a layout.
 */
package com.elralin.biblethai.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The reading screen's pager (activity_detail). */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
