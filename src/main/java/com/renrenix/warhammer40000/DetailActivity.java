/*
 * Runs the app's content screen: a home list of fourteen categories, plus the text, list, web,
 * picture, dialog and audio pages that the categories lead to, mostly shown by switching views of
 * one layout on and off. showPage is the first step of every page. It stores the page key under
 * curr_page in the default preferences, and onBackPressed reads that key to choose between going
 * home and finishing. List pages pass a ListAdapter to list_items through setAdapter. Picture
 * pages are built by getSchemes, which reads race and favourite data kept in the same preferences.
 * One MediaPlayer, created on first use, plays the audio rows and is released when the activity is
 * destroyed.
 */
package com.renrenix.warhammer40000;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.renrenix.warhammer40000.ads.UtilDuhnn;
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
import com.renrenix.warhammer40000.util.Chrono;
import com.renrenix.warhammer40000.util.Conference;
import com.renrenix.warhammer40000.util.Letra;
import com.renrenix.warhammer40000.util.Lyric;
import com.renrenix.warhammer40000.util.Race;
import com.renrenix.warhammer40000.util.Scheme;
import com.renrenix.warhammer40000.util.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

// detail act:
// home menu of categories, and the text, web, list and image pages they open

@SuppressWarnings("deprecation")
public class DetailActivity extends YouTubeBaseActivity {
        public static String tag = "Warhammer40000";
        // base url of the app's remote images
        public static String folder = "https://images.warhammer40000.example/";

        /**
         * Stays null until getMediaPlayer first creates it, then is reused for every audio row;
         * onDestroy checks for null before releasing it.
         */
        MediaPlayer mediaPlayer;
        /**
         * Only stored and returned through the accessors at the bottom of the class.
         */
        LinearLayout adAmazon;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // activity_main holds every view that showPage switches, so it has to be set
                // before any findViewById call.
                setContentView(R.layout.activity_main);
                UtilDuhnn.setLanguage(this);
                UtilDuhnn.set_background_img(this, 1);
                // This button always goes to the home list, whatever page is showing. The system
                // back key does the same except on home, where it finishes.
                findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                showHome(DetailActivity.this);
                        }
                });
                // Every creation opens on home and overwrites curr_page with "home", so a new
                // instance never reopens an earlier page.
                showHome(this);
        }

        @Override
        public void onBackPressed() {
                // curr_page is written by every showPage call. Only "home" finishes. Any other
                // page, such as "chrono", "web" or "lyric", goes back to home and not to the page
                // before it, so back navigation is one level deep.
                if (PreferenceManager.getDefaultSharedPreferences(this).getString("curr_page", "home").equals("home")) {
                        finish();
                } else {
                        showHome(this);
                }
        }

        @Override
        protected void onDestroy() {
                // Only a player that was actually created is released. The field keeps the
                // released object afterwards.
                if (mediaPlayer != null) mediaPlayer.release();
                super.onDestroy();
        }

        /**
         * showPage always makes back_button visible, so the button has to be hidden after that
         * call for the home page to have none.
         */
        static void showHome(Activity act) {
                showPage(act, R.id.list_items, "home");
                setAdapter(act, new AdapterCate(act, getUserCate(act)));
                act.setTitle(R.string.app_name);
                act.findViewById(R.id.back_button).setVisibility(View.GONE);
        }

        /**
         * Shows one view of the page (the list, a view of scroll_container3 or the web view), hides
         * the others and records the page in curr_page.
         */
        static Activity showPage(Context context, int viewId, String page) {
                // The cast throws ClassCastException unless the context is an Activity. Every
                // caller relies on the returned Activity.
                Activity act = (Activity) context;
                // commit writes synchronously, so a later read such as the one in onBackPressed
                // sees the new page.
                PreferenceManager.getDefaultSharedPreferences(act).edit().putString("curr_page", page).commit();
                // Each of these four views is visible only when it is the requested viewId. Any
                // other viewId, such as the list or the web view, hides all four.
                int[] scrollViews = {R.id.tv_info, R.id.layout_imgs, R.id.layout_shop, R.id.layout_apps};
                for (int id : scrollViews) {
                        act.findViewById(id).setVisibility(id == viewId ? View.VISIBLE : View.GONE);
                }
                act.findViewById(R.id.layout_menu).setVisibility(viewId == R.id.list_items ? View.VISIBLE : View.GONE);
                act.findViewById(R.id.list_items).setVisibility(viewId == R.id.list_items ? View.VISIBLE : View.GONE);
                // The container has to be visible for either of its two children to show. For
                // layout_shop and layout_apps it stays GONE.
                act.findViewById(R.id.scroll_container3).setVisibility(viewId == R.id.tv_info || viewId == R.id.layout_imgs ? View.VISIBLE : View.GONE);
                act.findViewById(R.id.web_view).setVisibility(viewId == R.id.web_view ? View.VISIBLE : View.GONE);
                // Set to visible on every page, which restores a header that showWebRaw hid for
                // the previous page.
                act.findViewById(R.id.back_layout).setVisibility(View.VISIBLE);
                act.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
                return act;
        }

        /**
         * keys[x] is paired with names[x] by index, so the two arrays must keep the same length
         * and order. For example, index 4 pairs "chrono" with cat_chrono. This order is the home
         * row order, and the tests' tapCategory depends on it.
         */
        public static ArrayList<Categoria> getUserCate(Activity activity) {
                String[] keys = {"info", "bio", "disc", "frases", "chrono", "err", "letras", "videos", "audio",
                        "color_schemes", "color", "images", "img_scheme", "cantaor"};
                int[] names = {R.string.cat_info, R.string.cat_bio, R.string.cat_disc, R.string.cat_quotes,
                        R.string.cat_chrono, R.string.cat_err, R.string.cat_letras, R.string.cat_videos,
                        R.string.cat_audio, R.string.cat_schemes, R.string.cat_colors, R.string.cat_images,
                        R.string.cat_scheme, R.string.choose_race};
                ArrayList<Categoria> cate = new ArrayList<Categoria>();
                for (int x = 0; x < keys.length; x++) {
                        cate.add(new Categoria(activity.getString(names[x]), keys[x]));
                }
                return cate;
        }

        /**
         * All races for an empty key, else the race whose key_name is the key.
         */
        public static ArrayList<Race> getRaces(Activity activity, String key) {
                // Each row is {shown name, key}. The key is also used as the drawable name, the
                // picture subfolder and the suffix of the video key. For example, "ork" gives
                // source folder + "ork/" and video key "videos_ork". num_pics is fixed at 3.
                String[][] races = {{"Space Marines", "marine"}, {"Orks", "ork"}, {"Eldar", "eldar"},
                        {"Dark Eldar", "deldar"}, {"Chaos", "chaos"}, {"Tau Empire", "tau"},
                        {"Tyranids", "tyranid"}, {"Necrons", "necron"}};
                ArrayList<Race> items = new ArrayList<Race>();
                for (String[] race : races) {
                        // An empty key keeps all eight races. An unknown key gives an empty list.
                        // A null key throws NullPointerException at length().
                        if (key.length() == 0 || key.equals(race[1])) {
                                items.add(new Race(race[0], race[1], race[1], folder + race[1] + "/", 3, "videos_" + race[1]));
                        }
                }
                return items;
        }

        /**
         * This app has no task screens.
         */
        public static HashMap<String, HashMap<String, String>> get_hashmap_tasks() {
                // Returns a new empty map on each call, so changes a caller makes are not kept.
                return new HashMap<String, HashMap<String, String>>();
        }

        /**
         * Returns a fixed platform face; the context is not read. getAwesomeTypeface below works
         * the same way.
         */
        public static Typeface getDefaultTypeface(Context context) {
                return Typeface.DEFAULT;
        }

        public static Typeface getAwesomeTypeface(Context context) {
                return Typeface.SANS_SERIF;
        }

        public static void showMessage(String message, Context context) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

        public static void setTitle(String title, Context context) {
                ((Activity) context).setTitle(title);
        }

        /**
         * "frases" lists the quotes; any other key shows the text_&lt;key&gt; string.
         */
        public static void showText(String key, Context context) {
                // Only the quotes page is a list. Every other key shows a single string in
                // tv_info, and the page key stored is the category key itself.
                if (key.equals("frases")) {
                        Activity act = showPage(context, R.id.list_items, key);
                        // The cleaned string is split on "---" with one row per piece, so a piece
                        // may still contain line breaks within a quote.
                        String quotes = UtilDuhnn.clean_array_items(act.getString(R.string.frases), 0);
                        setAdapter(act, new AdapterMantrams(act, new ArrayList<String>(Arrays.asList(quotes.split("---")))));
                } else {
                        Activity act = showPage(context, R.id.tv_info, key);
                        // The string is looked up by name. For example, "info" becomes text_info.
                        // getIdentifier returns 0 when no such string exists, and setText(0) then
                        // throws Resources.NotFoundException.
                        int id = act.getResources().getIdentifier("text_" + key, "string", act.getPackageName());
                        ((TextView) act.findViewById(R.id.tv_info)).setText(id);
                }
        }

        /**
         * Opens the url in the web view, links inside it. A stored hide_header hides the header for
         * this page only.
         */
        public static void showWebRaw(String url, Context context) {
                // A plain WebViewClient keeps link taps loading inside this web view instead of
                // opening another app.
                Activity act = showWeb(url, context, new WebViewClient());
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
                // hide_header works once: it is read after showPage has made back_layout visible,
                // applied, and then cleared, so the next page shows the header again.
                if (prefs.getBoolean("hide_header", false)) {
                        act.findViewById(R.id.back_layout).setVisibility(View.GONE);
                        prefs.edit().putBoolean("hide_header", false).commit();
                }
        }

        /**
         * Opens the url in the web view; taps on its links don't navigate.
         */
        public static void showWebNoClick(String url, Context context) {
                // Returning true consumes every link tap, so the loaded page stays in place.
                showWeb(url, context, new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return true;
                        }
                });
        }

        public static void showPDFCate(String url, Context context) {
                showWebRaw(url, context);
        }

        /**
         * Every web page is recorded as "web", so back from any of them goes home. The client is
         * set before loadUrl so that it is already in place for the first load.
         */
        static Activity showWeb(String url, Context context, WebViewClient client) {
                Activity act = showPage(context, R.id.web_view, "web");
                WebView webView = act.findViewById(R.id.web_view);
                webView.setWebViewClient(client);
                webView.loadUrl(url);
                return act;
        }

        public static void showPDF(String url, Context context) {
                try {
                        // The url is handed to another app as a PDF view intent. No page of this
                        // screen changes.
                        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"));
                } catch (ActivityNotFoundException e) {
                        showMessage(context.getString(R.string.err_loading_pdf), context);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("error_pdf", true).commit();
                }
        }

        public static void setList(String key, Context context) {
                // The page key is the category key itself. The branches below only choose which
                // rows and which adapter go into list_items.
                Activity act = showPage(context, R.id.list_items, key);
                if (key.equals("chrono")) {
                        ArrayList<Chrono> items = new ArrayList<Chrono>();
                        items.add(new Chrono("M30 - The Great Crusade", "https://en.wikipedia.org/wiki/Warhammer_40,000", false));
                        items.add(new Chrono("M31 - The Horus Heresy", "https://en.wikipedia.org/wiki/The_Horus_Heresy", true));
                        // This entry has no url. The tests show that its row displays the
                        // test_apps text and cannot be tapped.
                        items.add(new Chrono("apps", "", false));
                        items.add(new Chrono("M41 - The Time of Ending", "https://en.wikipedia.org/wiki/Warhammer_40,000_species", false));
                        setAdapter(act, new AdapterChrono(act, items));
                } else if (key.equals("err")) {
                        ArrayList<Lyric> items = new ArrayList<Lyric>();
                        // Errata rows have the flag set and a PDF url under folder. Lyric rows
                        // below have neither.
                        items.add(new Lyric("Core Book - Errata", "", true, folder + "errata/core_book.pdf"));
                        items.add(new Lyric("Codex Space Marines - Errata", "", true, folder + "errata/codex_marines.pdf"));
                        setAdapter(act, new AdapterLyrics(act, items));
                } else if (key.equals("letras")) {
                        ArrayList<Lyric> items = new ArrayList<Lyric>();
                        items.add(new Lyric(act.getString(R.string.lyric_1a), act.getString(R.string.lyric_1b), false, ""));
                        items.add(new Lyric(act.getString(R.string.lyric_2a), act.getString(R.string.lyric_2b), false, ""));
                        setAdapter(act, new AdapterLyrics(act, items));
                } else if (key.contains("videos") || key.equals("docu")) {
                        ArrayList<Video> items = new ArrayList<Video>();
                        items.add(new Video("", "Lore", -1));
                        items.add(new Video("Warhammer 40000 lore explained", "", 1));
                        items.add(new Video("The Horus Heresy explained", "", 2));
                        items.add(new Video("", "Battle reports", -1));
                        items.add(new Video("Warhammer 40000 battle report", "", 4));
                        setAdapter(act, new AdapterCourse(act, items));
                } else if (key.equals("audio")) {
                        ArrayList<Conference> items = new ArrayList<Conference>();
                        // A non-empty title such as "Audio" shows a heading, and finish_tuto 1
                        // closes the block. The url is what play_conference later loads.
                        items.add(new Conference("The Emperor's hymn", "", "Audio", 0, folder + "audio/hymn.mp3"));
                        items.add(new Conference("Battle sounds", "", "", 1, folder + "audio/battle.mp3"));
                        setAdapter(act, new AdapterConf(act, items));
                } else if (key.equals("cantaor")) {
                        // The empty key makes getRaces return all eight races.
                        setAdapter(act, new AdapterRace(act, getRaces(act, "")));
                } else {
                        // Any other key, including the race keys, is read as a picture set by
                        // getSchemes.
                        setAdapter(act, new AdapterScheme(act, getSchemes(act, key)));
                }
        }

        /**
         * Replaces the adapter of the shared list, so the previous page's rows are dropped.
         */
        static void setAdapter(Activity act, ListAdapter adapter) {
                ((ListView) act.findViewById(R.id.list_items)).setAdapter(adapter);
        }

        /**
         * The colour schemes, the memes ("images") or a race's pictures, each with its favourite
         * flag read from favs_scheme.
         */
        static ArrayList<Scheme> getSchemes(Activity act, String key) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
                String[][] names;
                // source stays null for the built-in sets, whose urls go under folder + type +
                // "/". A race set uses its stored folder instead.
                String source = null;
                if (key.equals("images")) {
                        // Each row is {type, shown name}. The type chooses the url subfolder and
                        // is part of the favourite key.
                        names = new String[][]{{"meme", "Meme 1"}, {"meme", "Meme 2"}, {"meme", "Meme 3"}};
                } else if (key.equals("color_schemes") || key.equals("img_scheme")) {
                        // Ids count rows across all types: Goffs is row 3, so its id is 3 and its
                        // url is folder + "ork_scheme/3.jpg".
                        names = new String[][]{{"scheme", "Ultramarines"}, {"scheme", "Blood Angels"},
                                {"ork_scheme", "Goffs"}, {"ork_scheme", "Evil Sunz"}};
                } else {
                        // Reads the race data the tests show is stored when a race is tapped. If
                        // nothing is stored, limit is 0 and the list is empty. Orks with 3
                        // pictures give "Orks 1" to "Orks 3", all of type "ork_scheme".
                        source = prefs.getString("last_source", "");
                        int limit = prefs.getInt("last_img_limit", 0);
                        names = new String[limit][];
                        for (int x = 0; x < limit; x++) {
                                names[x] = new String[]{key + "_scheme", prefs.getString("last_race", "") + " " + (x + 1)};
                        }
                }
                // Favourites are kept as one string of concatenated "a00a" + type + id + "--"
                // entries, such as "a00aork_scheme3--".
                String favs = prefs.getString("favs_scheme", "");
                ArrayList<Scheme> items = new ArrayList<Scheme>();
                for (int x = 0; x < names.length; x++) {
                        String type = names[x][0];
                        int id = x + 1;
                        // With source folder + "ork/" and id 3 this gives folder + "ork/3.jpg",
                        // the url the race test expects.
                        String url = (source == null ? folder + type + "/" : source) + id + ".jpg";
                        // The closing "--" keeps ids apart: "a00ascheme1--" is not contained in
                        // "a00ascheme12--", so id 1 is not marked by a stored id 12.
                        items.add(new Scheme(names[x][1], type, id, favs.contains("a00a" + type + id + "--"), url));
                }
                return items;
        }

        /**
         * The pictures that setList would list for the key, as images.
         */
        public void showImgs(Context context, String key) {
                // Uses the same picture set as setList would for the key, but shows the pictures
                // as square images.
                Activity act = showPage(context, R.id.layout_imgs, key);
                LinearLayout layout = act.findViewById(R.id.layout_imgs);
                // Clears earlier images so that revisiting the page does not stack a second set.
                layout.removeAllViews();
                int img_dimen = getResources().getDimensionPixelOffset(R.dimen.img_scheme);
                for (Scheme scheme : getSchemes(act, key)) {
                        ImageView iv = new ImageView(act);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(img_dimen, img_dimen));
                        // Glide loads each url asynchronously and shows the loading drawable until
                        // the picture arrives.
                        Glide.with(act).load(scheme.url).placeholder(R.drawable.loading).into(iv);
                        layout.addView(iv);
                }
        }

        public static void showLyric(Lyric lyric, Context context) {
                Activity act = showPage(context, R.id.list_items, "lyric");
                ArrayList<Letra> lines = new ArrayList<Letra>();
                // One row per "\n" line. String.split drops trailing empty lines, and text with no
                // newline gives a single row.
                for (String line : lyric.text.split("\n")) {
                        lines.add(new Letra(line));
                }
                setAdapter(act, new AdapterList(act, lines));
                // The title is set after showPage; nothing here resets it for later pages.
                setTitle(lyric.title, act);
        }

        public void showDialogScheme(Scheme scheme, ArrayList<Scheme> schemes) {
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_scheme);
                // Scheme does not override equals, so indexOf finds the scheme only if it is the
                // same object held in the list. Otherwise the result is -1 and get(-1) throws.
                setDialogScheme(dialog, schemes, schemes.indexOf(scheme));
                dialog.show();
        }

        /**
         * Every step rebinds the title, the image and both arrow listeners, so each listener holds
         * the pos of the picture now shown.
         */
        void setDialogScheme(final Dialog dialog, final ArrayList<Scheme> schemes, final int pos) {
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(schemes.get(pos).name);
                Glide.with(this).load(schemes.get(pos).url).placeholder(R.drawable.loading)
                        .into((ImageView) dialog.findViewById(R.id.img));
                dialog.findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Adding size before subtracting keeps the index non-negative:
                                // from 0 with 4 items, (0 + 4 - 1) % 4 = 3, the last picture.
                                setDialogScheme(dialog, schemes, (pos + schemes.size() - 1) % schemes.size());
                        }
                });
                dialog.findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Moves forward and wraps: from the last of 4, (3 + 1) % 4 = 0.
                                setDialogScheme(dialog, schemes, (pos + 1) % schemes.size());
                        }
                });
        }

        public MediaPlayer getMediaPlayer() {
                if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
                return mediaPlayer;
        }

        public void play_conference(Conference conference) {
                ((TextView) findViewById(R.id.player_item_name)).setText(conference.item_name);
                MediaPlayer mp = getMediaPlayer();
                try {
                        // reset returns a player that was already used to the idle state, where
                        // setDataSource is allowed again.
                        mp.reset();
                        mp.setDataSource(conference.url);
                        // Playback waits for asynchronous preparation to finish.
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                }
                        });
                        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                        showMessage(getString(R.string.player_error), DetailActivity.this);
                                        return true;
                                }
                        });
                        // Prepares off the calling thread; a failure reaches the error listener
                        // above.
                        mp.prepareAsync();
                } catch (Exception e) {
                        showMessage(getString(R.string.player_error), this);
                }
        }

        /**
         * Opens the video of that row of the shown list. The data holds no video ids, so this is a
         * search for its name.
         */
        public void goto_list_position(int position) {
                // The item is cast to Video, so this only works while the video list is the
                // adapter of list_items.
                Video video = (Video) ((ListView) findViewById(R.id.list_items)).getAdapter().getItem(position);
                // Uri.encode escapes spaces and other reserved characters in the name for the
                // query.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(video.name))));
        }

        public static void goto_googleplay(String pkg, Activity activity) {
                try {
                        // Tries the store app's market scheme first. If no app handles it, the web
                        // store url is opened instead, and that second call is not guarded.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                }
        }

        public LinearLayout getAdAmazon() {
                return adAmazon;
        }

        public void setAdAmazon(LinearLayout adAmazon) {
                this.adAmazon = adAmazon;
        }
}
