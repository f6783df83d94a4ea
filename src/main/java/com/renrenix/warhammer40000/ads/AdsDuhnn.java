package com.renrenix.warhammer40000.ads;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's own ad rows: the affiliate row where the country has a shop, hidden elsewhere.
 */
@SuppressWarnings("deprecation")
public class AdsDuhnn {

    /**
     * The stored ad-free flag. Nothing in this app grants it, so ads show by default.
     */
    public static boolean isAdFreeActive(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ad_free", false);
    }

    public void showAdDuhnn(Activity activity, LinearLayout container) {
        if (AmazonShop.isAmazonCountry(activity)) {
            AmazonShop.showAdAmazon(activity, container);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
