package com.elralin.biblethai.util;

import android.app.Activity;

import com.elralin.biblethai.R;

public class Animatee {
    /** The next screen slides down from the top while the current one slides out at the bottom. */
    public static void animateSlideDown(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }
}
