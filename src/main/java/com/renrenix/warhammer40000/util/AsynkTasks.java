package com.renrenix.warhammer40000.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.renrenix.warhammer40000.ads.UtilDuhnn;

public class AsynkTasks {

    /**
     * Runs the ad checks off the main thread: the country check and the day's random banner flag.
     */
    @SuppressWarnings("deprecation")
    public static class CheckAds extends AsyncTask<Void, Void, Void> {
        Activity activity;

        public CheckAds(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            UtilDuhnn.checkValidCountry(activity);
            UtilDuhnn.set_ad_random(activity);
            return null;
        }
    }
}
