/*
 * Splash screen that picks a background for night mode and orientation, may start an ad check,
 * then opens DetailActivity after a short delay. The ad check runs only when the stored
 * "check_ads" time is far enough from now and the device is online; otherwise the splash is
 * shorter. A Handler carries the delayed launch, and onDestroy clears it so a closed splash
 * launches nothing.
 */
package com.renrenix.warhammer40000;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.renrenix.warhammer40000.util.AsynkTasks;
import com.renrenix.warhammer40000.util.CallPhpServer;
import com.google.android.youtube.player.YouTubeBaseActivity;

// starter act:
// provides splash screen features:shared prefs check
// to control after orientation changes
// load logo as bg at start up

public class MainActivity extends YouTubeBaseActivity {
        /**
         * Reuses DetailActivity's log tag, so both screens log under one tag.
         */
        String tag = DetailActivity.tag;
        Activity activity;
        Handler mHandler;

        /**
         * Chooses one of four drawables by name: night_mode on gives bg4 or bg4_land, off gives
         * bg3 or bg3_land. Any orientation other than portrait or landscape leaves the background
         * unchanged. The activity's layout must already contain relLayoutMain, so this must run
         * after setContentView.
         */
        public void set_background_img(Activity act) {
                // get shared prefs and night mode
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
                int orientation = act.getResources().getConfiguration().orientation;
                if (prefs.getBoolean("night_mode", false)) {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                RelativeLayout current_bg = (RelativeLayout) act.findViewById(R.id.relLayoutMain);
                                // The drawable is looked up by its name at runtime, which is why
                                // each branch differs only in the name string.
                                current_bg.setBackground(act.getResources().getDrawable(act.getResources().getIdentifier("bg4", "drawable", act.getPackageName())));
                        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                RelativeLayout current_bg = (RelativeLayout) act.findViewById(R.id.relLayoutMain);
                                current_bg.setBackground(act.getResources().getDrawable(act.getResources().getIdentifier("bg4_land", "drawable", act.getPackageName())));
                        }
                } else {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                RelativeLayout current_bg = (RelativeLayout) act.findViewById(R.id.relLayoutMain);
                                current_bg.setBackground(act.getResources().getDrawable(act.getResources().getIdentifier("bg3", "drawable", act.getPackageName())));
                        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                RelativeLayout current_bg = (RelativeLayout) act.findViewById(R.id.relLayoutMain);
                                current_bg.setBackground(act.getResources().getDrawable(act.getResources().getIdentifier("bg3_land", "drawable", act.getPackageName())));
                        }
                }
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_splash);
                activity = this;
                Log.d(tag, "CREATED MAIN ACTIVITY");
                // let the sensor decide the orientation
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                // set  bg
                set_background_img(activity);
                // check ads only when the last check is old enough and the device is online
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                int delay;
                // The default of 0 means that on a first run the gap to now is huge, so the check
                // runs as soon as the device is online.
                long check_time = prefs.getLong("check_ads", 0L);
                // The limit is 10,000,000 ms, about 2 h 47 min; for example, a check 3 h ago is
                // 10,800,000 ms and runs again. Math.abs makes a stored time far in the future
                // count as stale too.
                if (((Math.abs(check_time - System.currentTimeMillis())) > 10000000L) && (CallPhpServer.isOnline(activity)) ){
                        // The longer splash gives the ad task time to run before the detail screen
                        // opens.
                        delay=2000;
                        // The time is saved before the task starts, so even a failed check is not
                        // retried until the next window; commit writes it at once.
                        prefs.edit().putLong("check_ads", System.currentTimeMillis()).commit();
                        AsynkTasks.CheckAds ads_check = new AsynkTasks.CheckAds(activity);
                        ads_check.execute();
                }else{
                        delay =500;
                }
                // and open the detail screen
                mHandler = new Handler();
                // This fires after the delay whether or not the ad task has finished, unless the
                // splash is destroyed first.
                mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                // Calling finish after starting DetailActivity keeps the splash
                                // off the back stack, so Back there does not return here.
                                Intent intent = new Intent(activity, DetailActivity.class);
                                startActivity(intent);
                                finish();
                        }
                }, delay);

        }

        @Override
        protected void onStop() {
                super.onStop();
        }

        @Override
        protected void onDestroy() {
                // Drops the pending launch Runnable, so a splash closed before the delay ends
                // never opens DetailActivity.
                mHandler.removeCallbacksAndMessages(null);
                super.onDestroy();
        }


        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Returning true makes the inflated R.menu.main items show.
                getMenuInflater().inflate(R.menu.main, menu);
                return true;
        }

        @Override
        public void onBackPressed() {
                finish();
                super.onBackPressed();
        }
}
