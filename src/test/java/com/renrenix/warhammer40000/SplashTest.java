/*
 * Robolectric tests of MainActivity as a splash screen. Each test seeds the default shared
 * preferences or the shadowed connectivity state, builds the activity through launch, then
 * advances the paused main looper to see when the next activity starts. The executor override in
 * setUp lets the ad check finish inside startup, so the keys it writes can be read right after
 * launch. Together the tests show that the check runs only when online and when the stored
 * check_ads time is not recent, and that running it stretches the splash delay from within half a
 * second to about two seconds.
 */
package com.renrenix.warhammer40000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The same default preferences MainActivity reads; Robolectric gives each test a fresh
     * application, so every test starts with none of these keys set.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // the ad check runs on the calling thread, so its result can be read at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    MainActivity launch() {
        // setup() drives the activity through create, start and resume, so the splash delay is
        // posted but does not run until the main looper is idled.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    int background(MainActivity activity) {
        // Reads the resource id that the root layout's background drawable was created from, so
        // tests can compare it with R.drawable ids.
        return shadowOf(activity.findViewById(R.id.relLayoutMain).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstLaunchChecksAdsAndOpensDetailAfterTwoSeconds() {
        // Taken before launch, so a check_ads value at or above it proves the check stored the
        // current time during this launch.
        long before = System.currentTimeMillis();
        MainActivity activity = launch();
        assertTrue(prefs.getLong("check_ads", 0) >= before);
        assertTrue(prefs.contains("valid_country"));
        assertTrue(prefs.contains("show_ad_random"));
        assertEquals(R.drawable.bg3, background(activity));
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));

        // The 1900 ms and 2100 ms idles bracket a two-second delay: nothing has started after the
        // first, and DetailActivity has started after the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recentCheckIsNotRepeatedAndSplashLastsHalfASecond() {
        // One minute ago counts as recent: the stored time stays unchanged and valid_country is
        // never written, which shows the check was skipped.
        long recent = System.currentTimeMillis() - 60000;
        prefs.edit().putLong("check_ads", recent).commit();
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(recent, prefs.getLong("check_ads", 0));
        assertTrue(!prefs.contains("valid_country"));
    }

    @Test
    public void offlineSkipsTheCheck() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how offline is simulated here, so check_ads keeps its 0
        // default.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, prefs.getLong("check_ads", 0));
    }

    @Test
    public void nightModePicksTheDarkBackground() {
        prefs.edit().putBoolean("night_mode", true).commit();
        assertEquals(R.drawable.bg4, background(launch()));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePicksTheLandscapeBackground() {
        assertEquals(R.drawable.bg3_land, background(launch()));
    }
}
