/*
 * Robolectric tests of the ad and shop helpers as they run inside DetailActivity: the row ad
 * containers placed by the list adapters, the shop layout built by AmazonShop, the apps grid, and
 * the country, language, string and device helpers in UtilDuhnn. Most assertions read back what
 * those helpers write to default shared preferences. Tests steer the helpers by writing keys such
 * as curr_country, ad_free, last_amazon_load, first_pos_list and ad_position before calling them.
 */
package com.renrenix.warhammer40000.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;
import com.renrenix.warhammer40000.util.AdapterChrono;
import com.renrenix.warhammer40000.util.AdapterLyrics;
import com.renrenix.warhammer40000.util.AdapterMantrams;
import com.renrenix.warhammer40000.util.Chrono;
import com.renrenix.warhammer40000.util.Lyric;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    DetailActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Written before the activity is built so that its startup, and every test's ad and shop
        // checks, see a shop country unless a test changes it.
        prefs.edit().putString("curr_country", "us").commit();
        activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
    }

    ListView list() {
        return activity.findViewById(R.id.list_items);
    }

    LinearLayout adOfRow(int position) {
        // Passing a null convertView makes the adapter inflate and fill a fresh row on every call,
        // so each call reruns the ad logic; the caching test depends on this.
        return list().getAdapter().getView(position, null, list()).findViewById(R.id.ad_container);
    }

    LinearLayout shop() {
        // Calling shop() twice shows whether showShop rebuilds the layout or appends to it.
        AmazonShop.showShop(activity);
        return activity.findViewById(R.id.layout_shop);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the helpers treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void homeAdRowIsCachedFor35Seconds() {
        // With the default adapter the ad sits at row 4, and row 3's container stays GONE.
        assertEquals(View.GONE, adOfRow(3).getVisibility());
        LinearLayout container = adOfRow(4);
        assertEquals(View.VISIBLE, container.getVisibility());
        View ad = container.getChildAt(0);
        assertSame(activity.getAdAmazon(), ad);
        ad.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://amzn.to/"));

        // While last_amazon_load is recent, a newly built row reuses the activity's cached ad view
        // instead of creating one.
        assertSame(ad, adOfRow(4).getChildAt(0));
        // Backdating the load by 40000 ms puts it past the 35-second reuse window, so the next row
        // gets a new ad view.
        prefs.edit().putLong("last_amazon_load", System.currentTimeMillis() - 40000).commit();
        LinearLayout again = adOfRow(4);
        assertNotSame(ad, again.getChildAt(0));

        prefs.edit().putLong("last_amazon_load", System.currentTimeMillis() - 40000).commit();
        AmazonShop.showAdAmazon(activity, again);
        // Even though the container already held an ad, it ends with exactly one child, the newly
        // cached view, so the old view is replaced rather than kept beside it.
        assertEquals(1, again.getChildCount());
        assertSame(activity.getAdAmazon(), again.getChildAt(0));
    }

    @Test
    public void adIsHiddenWhenAdFreeOfflineOrOutsideShopCountries() {
        prefs.edit().putBoolean("ad_free", true).commit();
        assertEquals(View.GONE, adOfRow(4).getVisibility());

        prefs.edit().putBoolean("ad_free", false).putString("curr_country", "fr").commit();
        // fr is outside the shop countries, so the row ad stays hidden even without ad_free.
        assertEquals(View.GONE, adOfRow(4).getVisibility());

        // es passes the country test, so only the offline state can hide this container; it is
        // left GONE and empty.
        prefs.edit().putString("curr_country", "es").commit();
        LinearLayout container = new LinearLayout(activity);
        goOffline();
        new AdsDuhnn().showAdDuhnn(activity, container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void listsPlaceTheirAdRows() {
        ArrayList<Lyric> lyrics = new ArrayList<Lyric>();
        for (int x = 0; x < 5; x++) lyrics.add(new Lyric("t" + x, "", false, ""));
        list().setAdapter(new AdapterLyrics(activity, lyrics));
        // Five lyrics place their ad at row 3 but not at row 2.
        assertEquals(View.VISIBLE, adOfRow(3).getVisibility());
        assertEquals(View.GONE, adOfRow(2).getVisibility());

        // first_pos_list moves the chrono ad to row 1, with row 2 left hidden.
        prefs.edit().putInt("first_pos_list", 1).commit();
        ArrayList<Chrono> chrono = new ArrayList<Chrono>();
        for (int x = 0; x < 3; x++) chrono.add(new Chrono("c" + x, "", false));
        list().setAdapter(new AdapterChrono(activity, chrono));
        assertEquals(View.VISIBLE, adOfRow(1).getVisibility());
        assertEquals(View.GONE, adOfRow(2).getVisibility());

        // With first_pos_list still 1 and ad_position 2, ten quotes show ads at rows 4 and 6 and
        // none at rows 2 or 8.
        prefs.edit().putInt("ad_position", 2).commit();
        ArrayList<String> quotes = new ArrayList<String>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
        list().setAdapter(new AdapterMantrams(activity, quotes));
        assertEquals(View.VISIBLE, adOfRow(4).getVisibility());
        assertEquals(View.VISIBLE, adOfRow(6).getVisibility());
        assertEquals(View.GONE, adOfRow(2).getVisibility());
        assertEquals(View.GONE, adOfRow(8).getVisibility());
    }

    @Test
    public void shopBuildsSectionsOfTheCountrysListAndRebuilds() {
        LinearLayout layout = shop();
        int children = layout.getChildCount();
        ViewGroup firstRow = (ViewGroup) layout.getChildAt(0);
        assertEquals("Warhammer - Scenery", ((TextView) firstRow.getChildAt(0)).getText().toString());
        // The disclaimer is always the last child of the layout, after every section row.
        TextView disclaimer = (TextView) layout.getChildAt(children - 1);
        assertEquals(activity.getString(R.string.disclaim_amazon), disclaimer.getText().toString());
        // The card's click opens its item link and also records cat_shop as the current page.
        firstRow.getChildAt(1).performClick();
        assertEquals("https://amzn.to/38Cb2EW", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("cat_shop", prefs.getString("curr_page", ""));
        // Showing the shop again gives the same child count, so the layout is cleared before it is
        // rebuilt.
        assertEquals(children, shop().getChildCount());

        // Changing the country to es makes the shop build the Spanish-language list, whose first
        // heading differs.
        prefs.edit().putString("curr_country", "es").commit();
        firstRow = (ViewGroup) shop().getChildAt(0);
        assertEquals("Warhammer - Escenografía", ((TextView) firstRow.getChildAt(0)).getText().toString());
    }

    @Test
    public void shopRowsHoldAsManyCardsAsTheWidthAllows() {
        LinearLayout layout = shop();
        // A card takes the image size plus padding on both sides. As an example, a 320 px screen
        // with 120 px cards fits 320 / 120 = 2 per row, and with 200 px cards the max still allows
        // 2 per row.
        int cardWidth = activity.getResources().getDimensionPixelOffset(R.dimen.img_dimen)
                + 2 * activity.getResources().getDimensionPixelOffset(R.dimen.paddingButton1);
        int perRow = Math.max(2, activity.getResources().getDisplayMetrics().widthPixels / cardWidth);
        int headings = 0;
        for (int x = 0; x < layout.getChildCount(); x++) {
            View child = layout.getChildAt(x);
            if (!(child instanceof LinearLayout)) continue;
            LinearLayout row = (LinearLayout) child;
            assertTrue(row.getChildCount() <= perRow);
            // A row that starts with a TextView is a section heading, and the count of headings
            // must equal the count of items with a non-empty title, so each titled item opens one
            // section.
            if (row.getChildAt(0) instanceof TextView) headings++;
        }
        int titled = 0;
        for (AmazonItem item : AmazonShop.getAmazonItems(activity)) if (item.title.length() > 0) titled++;
        assertEquals(titled, headings);
    }

    @Test
    public void appsGridOpensThePlayStore() {
        UtilDuhnn.showApps(UtilDuhnn.getDuhnnApps(), activity);
        LinearLayout layout = activity.findViewById(R.id.layout_apps);
        // Eight rows, one for each app returned by getDuhnnApps; each app view holds its name as
        // its second child.
        assertEquals(8, layout.getChildCount());
        ViewGroup firstApp = (ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        assertEquals("Math tutorials", ((TextView) firstApp.getChildAt(1)).getText().toString());
        firstApp.performClick();
        assertEquals("market://details?id=com.renrenix.learnmathtutorials",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // where nothing handles market: links, the https page opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String https = "https://play.google.com/store/apps/details?id=com.renrenix.learnmathtutorials";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(https)), browser);
        firstApp.performClick();
        assertEquals(https, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void countryComesFromTheSimAndListedCountriesAreInvalid() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM iso is stored in lower case ("CO" becomes "co"), and co is on the invalid list,
        // so both the validity flag and the shop check come out false.
        shadowOf(tm).setSimCountryIso("CO");
        UtilDuhnn.checkValidCountry(activity);
        assertEquals("co", prefs.getString("curr_country", ""));
        assertFalse(prefs.getBoolean("valid_country", true));
        assertFalse(AmazonShop.isAmazonCountry(activity));

        shadowOf(tm).setSimCountryIso("");
        shadowOf(tm).setNetworkCountryIso("US");
        // With no stored country and an empty SIM iso, the network iso US is available, and both
        // the shop check and the validity check succeed.
        prefs.edit().remove("curr_country").commit();
        assertTrue(AmazonShop.isAmazonCountry(activity));
        UtilDuhnn.checkValidCountry(activity);
        assertTrue(prefs.getBoolean("valid_country", false));
    }

    @Test
    public void languageChangeResetsStoredSearchesAndVideoTimes() {
        prefs.edit().putString("last_language", "es").putString("curr_news_phrase", "orks")
                .putLong("check_remote_cate_videos", 5).putLong("last_vids_videos_ork_phrase", 5)
                .putString("marines_concepts", "x").commit();
        // Building another activity runs the language check. The current language is en, unlike
        // the stored es, so the saved search phrase, video check times and concept strings are
        // reset to empty or 0, and en becomes last_language.
        Robolectric.buildActivity(DetailActivity.class).setup();
        assertEquals("", prefs.getString("curr_news_phrase", null));
        assertEquals(0, prefs.getLong("check_remote_cate_videos", -1));
        assertEquals(0, prefs.getLong("last_vids_videos_ork_phrase", -1));
        assertEquals("", prefs.getString("marines_concepts", null));
        assertEquals("en", prefs.getString("last_language", ""));

        // an unchanged language keeps them
        prefs.edit().putString("curr_news_phrase", "orks").commit();
        UtilDuhnn.setLanguage(activity);
        assertEquals("orks", prefs.getString("curr_news_phrase", null));
    }

    @Test
    public void stringHelpers() {
        // In mode 0, runs of spaces and dashes collapse into one "---" separator and leading or
        // trailing separators are dropped. In mode 1, "---" is added after each question mark
        // while its space stays; mode 0 leaves questions unchanged.
        assertEquals("a---b", UtilDuhnn.clean_array_items("a -- b", 0));
        assertEquals("a---b---c", UtilDuhnn.clean_array_items("---a --- b---c---", 0));
        assertEquals("a---b", UtilDuhnn.clean_array_items("a  b", 0));
        assertEquals("a---b", UtilDuhnn.clean_array_items("a-b", 0));
        assertEquals("Why?--- How?---", UtilDuhnn.clean_array_items("Why? How?", 1));
        assertEquals("Why? How?", UtilDuhnn.clean_array_items("Why? How?", 0));
        // & becomes "and" and # is removed.
        assertEquals("A and B 1", UtilDuhnn.clean_string("A & B #1"));
        String md5 = UtilDuhnn.md5("warhammer");
        // The digest comes out as 30 upper-case hex characters and is the same on repeated calls.
        assertEquals(30, md5.length());
        assertTrue(md5.matches("[0-9A-F]+"));
        assertEquals(md5, UtilDuhnn.md5("warhammer"));
        assertEquals(activity.getString(R.string.app_name), UtilDuhnn.get_locale_string(activity, R.string.app_name));
        // A resource id of 0 yields an empty string instead of an exception.
        assertEquals("", UtilDuhnn.get_locale_string(activity, 0));
    }

    @Test
    public void deviceFactsAreStored() {
        UtilDuhnn.set_uid(activity);
        String uid = prefs.getString("uid", "");
        // The uid is 18 characters long and is kept on the second call instead of being
        // regenerated.
        assertEquals(18, uid.length());
        UtilDuhnn.set_uid(activity);
        assertEquals(uid, prefs.getString("uid", ""));

        UtilDuhnn.set_is_tablet(activity);
        // The default test device is not treated as a tablet.
        assertFalse(prefs.getBoolean("is_tablet", true));
        UtilDuhnn.set_os_version(activity);
        assertEquals(35, prefs.getInt("user_version", 0));

        UtilDuhnn.check_installer(activity);
        assertFalse(prefs.getBoolean("installed_by_gp", true));
        // installed_by_gp turns true only once the package manager reports com.android.vending as
        // the installer.
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        UtilDuhnn.check_installer(activity);
        assertTrue(prefs.getBoolean("installed_by_gp", false));
    }
}
