/*
 * Stand-in for the ad network, which is not rebuilt here: no banner or interstitial is loaded or
 * shown. It keeps the counter that the screens use to pace interstitials: each screen adds one,
 * and when the counter reaches adDisplayCounter the screen asks for one, which starts the count anew.
 */
package com.elralin.biblethai.adapters;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

public class AdManager {
    public static int adCounter = 0;
    public static int adDisplayCounter = 3;

    public static void loadBannerAd(Activity activity, LinearLayout container) {
    }

    public static void loadInterAd(Activity activity) {
    }

    public static void showInterAd(Activity activity, Intent intent, int requestCode) {
        adCounter = 0;
    }
}
