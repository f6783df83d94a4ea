/*
 * Drives DetailActivity under Robolectric through taps on adapter rows and direct calls, then
 * checks which adapter, page, url, intent, toast or stored preference each action leaves. Every
 * test starts from the detail screen as the splash starts it and shares the app's default
 * preferences. Small helpers find a category row, return home and read text, the last loaded url
 * or the latest toast. Offline cases remove the active network, which CallPhpServer.isOnline then
 * reports as offline.
 */
package com.renrenix.warhammer40000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.warhammer40000.util.AdapterCate;
import com.renrenix.warhammer40000.util.AdapterChrono;
import com.renrenix.warhammer40000.util.AdapterConf;
import com.renrenix.warhammer40000.util.AdapterCourse;
import com.renrenix.warhammer40000.util.AdapterList;
import com.renrenix.warhammer40000.util.AdapterLyrics;
import com.renrenix.warhammer40000.util.AdapterMantrams;
import com.renrenix.warhammer40000.util.AdapterRace;
import com.renrenix.warhammer40000.util.AdapterScheme;
import com.renrenix.warhammer40000.util.Categoria;
import com.renrenix.warhammer40000.util.Scheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    DetailActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // These are the same default preferences the activity writes, so tests can both arrange
        // and check stored values through them.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // the detail screen as the splash starts it
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of looper time lets the splash start the detail screen before its intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, isOnline returns false for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    ListView list() {
        return activity.findViewById(R.id.list_items);
    }

    ListAdapter adapter() {
        return list().getAdapter();
    }

    View row(int position) {
        // Builds a new row with no recycled view, so the click listeners the adapter attaches are
        // on the returned view.
        return adapter().getView(position, null, list());
    }

    /** Taps the home row of the category, as a user would. */
    void tapCategory(String key) {
        // Row index equals category index because home is built from this same list. This only
        // holds while the home list is showing.
        ArrayList<Categoria> cate = DetailActivity.getUserCate(activity);
        for (int x = 0; x < cate.size(); x++) {
            if (cate.get(x).key_cate.equals(key)) {
                // The tap goes to the list_image child, where the home rows listen for clicks.
                row(x).findViewById(R.id.list_image).performClick();
                return;
            }
        }
        throw new AssertionError("no category " + key);
    }

    void goHomeAndTap(String key) {
        // Back from any page except home returns home. From home it would finish the activity, so
        // callers must already be off the home page.
        activity.onBackPressed();
        tapCategory(key);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String lastUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeListsEveryCategoryAndBackReturnsHome() {
        assertTrue(adapter() instanceof AdapterCate);
        // 14 is the number of keys in getUserCate.
        assertEquals(14, adapter().getCount());
        assertEquals("en", prefs.getString("language", ""));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        // Home hides the back button that showPage always shows.
        assertEquals(View.GONE, activity.findViewById(R.id.back_button).getVisibility());
        assertEquals(R.drawable.text, shadowOf(((android.widget.ImageView) row(0).findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

        tapCategory("info");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_button).getVisibility());
        // The on-screen back button also leads home.
        activity.findViewById(R.id.back_button).performClick();
        assertEquals("home", prefs.getString("curr_page", ""));
        assertTrue(adapter() instanceof AdapterCate);

        tapCategory("chrono");
        // The first back goes home from chrono; only the second back, pressed from home, finishes
        // the activity.
        activity.onBackPressed();
        assertTrue(adapter() instanceof AdapterCate);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textPagesShowTheirTextAndQuotesTheirList() {
        tapCategory("info");
        assertEquals(activity.getString(R.string.text_info), text(R.id.tv_info));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_container3).getVisibility());
        assertEquals(activity.getString(R.string.cat_info), activity.getTitle().toString());
        goHomeAndTap("disc");
        assertEquals(activity.getString(R.string.text_disc), text(R.id.tv_info));

        goHomeAndTap("frases");
        assertTrue(adapter() instanceof AdapterMantrams);
        // The frases resource splits into three pieces, and the third piece keeps a line break
        // inside the quote.
        assertEquals(3, adapter().getCount());
        assertEquals("In the grim darkness of the far future, there is only war.",
                ((TextView) row(0).findViewById(R.id.tv_cate)).getText().toString());
        assertEquals("Knowledge is power,\nguard it well.",
                ((TextView) row(2).findViewById(R.id.tv_cate)).getText().toString());
    }

    @Test
    public void bioOpensTheWikipediaPageOfTheLanguageOrTheTextOffline() {
        tapCategory("bio");
        assertEquals("https://en.wikipedia.org/wiki/Warhammer_40,000_species", lastUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_view).getVisibility());

        // Changing the stored language changes the wikipedia host of the next page that opens.
        prefs.edit().putString("language", "es").commit();
        goHomeAndTap("bio");
        assertTrue(lastUrl().startsWith("https://es.wikipedia.org/"));

        goOffline();
        goHomeAndTap("bio");
        // When offline, the bio page falls back to its text string.
        assertEquals(activity.getString(R.string.text_bio), text(R.id.tv_info));
    }

    @Test
    public void colourTableOpensOnlineOnly() {
        tapCategory("color");
        assertEquals("http://colors.example/tabla-equivalencia-colores.php", lastUrl());
        goOffline();
        goHomeAndTap("color");
        assertEquals(activity.getString(R.string.no_connection_message), toast());
        // curr_page is still "home", which shows no page was opened offline.
        assertEquals("home", prefs.getString("curr_page", ""));
    }

    @Test
    public void chronologyEntriesOpenTheirPages() {
        tapCategory("chrono");
        assertTrue(adapter() instanceof AdapterChrono);
        View apps = null;
        for (int x = 0; x < adapter().getCount(); x++) {
            if (((com.renrenix.warhammer40000.util.Chrono) adapter().getItem(x)).name.equals("apps")) apps = row(x);
        }
        assertEquals(activity.getString(R.string.test_apps), ((TextView) apps.findViewById(R.id.tv_cate)).getText().toString());
        // The apps entry's row has no click listener.
        assertFalse(apps.findViewById(R.id.list_image).hasOnClickListeners());

        // a plain entry hides the header for its page only
        row(0).findViewById(R.id.list_image).performClick();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://en.wikipedia.org/wiki/Warhammer_40,000", lastUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.back_layout).getVisibility());
        assertFalse(prefs.getBoolean("hide_header", true));
        // The plain entry's client returns false, so the web view follows the link.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://en.wikipedia.org/wiki/Ork"));

        // a landscape entry keeps the header and holds link taps
        goHomeAndTap("chrono");
        row(1).findViewById(R.id.list_image).performClick();
        assertEquals("https://en.wikipedia.org/wiki/The_Horus_Heresy", lastUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_layout).getVisibility());
        // The landscape entry's client returns true, which holds the link tap.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://en.wikipedia.org/wiki/Ork"));

        goOffline();
        goHomeAndTap("chrono");
        row(0).findViewById(R.id.list_image).performClick();
        assertEquals(activity.getString(R.string.no_connection_message), toast());
    }

    @Test
    public void errataOpenTheirPdfAndLyricsTheirLines() {
        tapCategory("err");
        assertTrue(adapter() instanceof AdapterLyrics);
        row(0).findViewById(R.id.list_image).performClick();
        // The PDF is handed to another activity; it is not shown in the web view.
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getDataString().endsWith(".pdf"));

        goHomeAndTap("letras");
        row(0).findViewById(R.id.list_image).performClick();
        assertTrue(adapter() instanceof AdapterList);
        // Four rows mean lyric_1b has four lines.
        assertEquals(4, adapter().getCount());
        assertEquals("Stand fast upon the wall", ((TextView) row(0).findViewById(R.id.tv_letra)).getText().toString());
        assertEquals(activity.getString(R.string.lyric_1a), activity.getTitle().toString());
    }

    @Test
    public void errataWithoutPdfViewerOrOfflineShowMessages() {
        // Makes startActivity throw ActivityNotFoundException when no activity resolves the
        // intent, so the PDF tap reaches showPDF's catch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapCategory("err");
        row(0).findViewById(R.id.list_image).performClick();
        assertEquals(activity.getString(R.string.err_loading_pdf), toast());
        assertTrue(prefs.getBoolean("error_pdf", false));
        // building the list again resets the flag
        goHomeAndTap("err");
        assertFalse(prefs.getBoolean("error_pdf", true));

        goOffline();
        // After goHomeAndTap the list is errata again, so row 0 is still the first PDF.
        row(0).findViewById(R.id.list_image).performClick();
        assertEquals(activity.getString(R.string.no_connection_message), toast());
    }

    @Test
    public void videoRowsOpenTheirVideoAndHeadersDoNothing() {
        tapCategory("videos");
        assertTrue(adapter() instanceof AdapterCourse);
        // Row 0 is a header, and headers get no tap.
        assertFalse(row(0).findViewById(R.id.list_image).hasOnClickListeners());
        row(2).findViewById(R.id.list_image).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // getQueryParameter decodes the query, giving back the exact video name.
        assertEquals("The Horus Heresy explained", video.getData().getQueryParameter("search_query"));
    }

    @Test
    public void audioRowPlaysItsUrl() {
        tapCategory("audio");
        assertTrue(adapter() instanceof AdapterConf);
        // Registers the url with a duration of 1000 ms and a preparation delay of 0, so
        // preparation completes when the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DetailActivity.folder + "audio/battle.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(1).performClick();
        // Runs the prepared callback, which starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("curr_conf", -1));
        assertEquals("Battle sounds", text(R.id.player_item_name));
        assertTrue(activity.getMediaPlayer().isPlaying());
    }

    @Test
    public void audioThatFailsShowsPlayerError() {
        tapCategory("audio");
        // Makes the player throw for this url, which reaches the catch in play_conference.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DetailActivity.folder + "audio/hymn.mp3"),
                new IOException("unreachable"));
        row(0).performClick();
        assertEquals(activity.getString(R.string.player_error), toast());
        assertFalse(activity.getMediaPlayer().isPlaying());
    }

    @Test
    public void raceTapStoresTheRaceAndShowsItsPictures() {
        tapCategory("cantaor");
        assertTrue(adapter() instanceof AdapterRace);
        assertEquals(8, adapter().getCount());
        // Row 1 is Orks in getRaces order.
        row(1).performClick();
        assertEquals(DetailActivity.folder + "ork/", prefs.getString("last_source", ""));
        assertEquals(3, prefs.getInt("last_img_limit", 0));
        assertEquals("Orks", prefs.getString("last_race", ""));
        assertEquals("ork", prefs.getString("last_race_key", ""));
        assertEquals("Orks", activity.getTitle().toString());
        // Three images because every race has num_pics 3.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layout_imgs)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_imgs).getVisibility());

        // any other list_type lists the pictures instead
        prefs.edit().putInt("list_type", 1).commit();
        goHomeAndTap("cantaor");
        row(1).performClick();
        assertTrue(adapter() instanceof AdapterScheme);
        Scheme picture = (Scheme) adapter().getItem(2);
        assertEquals("ork_scheme", picture.type);
        // Item 2 has id 3, which gives the "ork/3.jpg" url.
        assertEquals(DetailActivity.folder + "ork/3.jpg", picture.url);

        goOffline();
        goHomeAndTap("cantaor");
        row(1).performClick();
        assertEquals(activity.getString(R.string.no_connection_message), toast());
    }

    @Test
    public void schemeFavouritesAreKeptAndTheDialogSteps() {
        tapCategory("color_schemes");
        assertTrue(adapter() instanceof AdapterScheme);
        View goffs = row(2);
        goffs.findViewById(R.id.layout_imgs_container).performClick();
        // Goffs is row 3 of type ork_scheme, so its favourite key is "a00aork_scheme3--".
        assertEquals("a00aork_scheme3--", prefs.getString("favs_scheme", ""));
        assertEquals(View.VISIBLE, goffs.findViewById(R.id.img_fav).getVisibility());

        goHomeAndTap("color_schemes");
        assertTrue(((Scheme) adapter().getItem(2)).fav);
        assertFalse(((Scheme) adapter().getItem(0)).fav);
        row(2).findViewById(R.id.layout_imgs_container).performClick();
        // A second tap removes the only favourite and leaves the string empty.
        assertEquals("", prefs.getString("favs_scheme", "x"));

        row(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView name = dialog.findViewById(R.id.tv_title);
        assertEquals("Goffs", name.getText().toString());
        dialog.findViewById(R.id.arrow_right).performClick();
        assertEquals("Evil Sunz", name.getText().toString());
        dialog.findViewById(R.id.arrow_right).performClick();
        // Evil Sunz is the last of four, so the right arrow wraps to Ultramarines and the left
        // arrow then wraps back.
        assertEquals("Ultramarines", name.getText().toString());
        dialog.findViewById(R.id.arrow_left).performClick();
        assertEquals("Evil Sunz", name.getText().toString());
    }

    @Test
    public void imagesShowAsPicturesOrListAndNeedAConnection() {
        tapCategory("images");
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layout_imgs)).getChildCount());
        assertEquals(activity.getString(R.string.cat_images), activity.getTitle().toString());

        prefs.edit().putInt("list_type", 1).commit();
        goHomeAndTap("img_scheme");
        assertTrue(adapter() instanceof AdapterScheme);
        // img_scheme shares the four color_schemes entries.
        assertEquals(4, adapter().getCount());

        goHomeAndTap("color_schemes");
        goOffline();
        row(0).performClick();
        assertEquals(activity.getString(R.string.no_connection_message), toast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Clears the earlier toast so the next assertion cannot pass on it.
        ShadowToast.reset();
        goHomeAndTap("images");
        assertEquals(activity.getString(R.string.no_connection_message), toast());
        assertEquals("home", prefs.getString("curr_page", ""));
    }

    @Test
    public void nightModeAndHigherFontChangeListRows() {
        // Both flags are stored before the tap so that the rows built afterwards read them.
        prefs.edit().putBoolean("night_mode", true).putBoolean("use_higher_font", true).commit();
        tapCategory("chrono");
        View chrono = row(0);
        TextView name = chrono.findViewById(R.id.tv_cate);
        assertEquals(activity.getResources().getColor(R.color.white), name.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.grey_high),
                ((android.graphics.drawable.ColorDrawable) chrono.getBackground()).getColor());
        // The 0.5 px tolerance allows for float rounding of the dimension.
        assertEquals(activity.getResources().getDimension(R.dimen.paddingButton2), name.getTextSize(), 0.5f);
    }
}
