/*
 * Static Android helpers that keep most of their state in the default SharedPreferences, where one
 * method writes keys that other methods, or later calls, read back. On a language change,
 * setLanguage clears per-screen search phrases and timestamps and calls clean_shared_prefs. It
 * calls update_vid_langs only when the caller is DetailActivity, then records the language so the
 * next call compares against it. Other setup methods record installer, country validity, OS
 * version, a generated id, a tablet flag and a day-parity flag, while clean_string,
 * clean_array_items and md5 touch no preferences. showApps lays out a DuhnnApps list, such as the
 * one getDuhnnApps returns, as a two-column grid built once per layout, and set_background_img
 * picks backgrounds from night_mode and orientation.
 */
package com.renrenix.warhammer40000.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;
import com.renrenix.warhammer40000.util.Categoria;
import com.renrenix.warhammer40000.util.DuhnnApps;
import com.renrenix.warhammer40000.util.Race;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Deprecation warnings are silenced for the whole class, which uses PreferenceManager,
 * Resources.getDrawable(int), Resources.getColor(int), Configuration.locale and
 * PackageManager.getInstallerPackageName, all deprecated in newer Android API levels.
 */
@SuppressWarnings("deprecation")
public class UtilDuhnn {

	public static final float NEGATIVE[] = { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0,
			-1, 0, 255, 0, 0, 0, 1, 0 };

	/**
	 * For every user category and every race, zeroes three long keys built from the same prefixes
	 * plus the category's key_cate or the race's video_key, so a race and a category with the same
	 * key share the same three entries. Each put is its own commit(), a synchronous write, so n
	 * categories and m races cost 3 × (n + m) writes.
	 */
	public static void update_vid_langs(Activity activity) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);

		// ###### Update all remote videos langs ######

		// Update all standard videos
		ArrayList<Categoria> arrcats = DetailActivity.getUserCate(activity);
		for (Categoria cate : arrcats) {
			settings.edit().putLong("check_remote_cate2_" + cate.key_cate, 0)
					.commit();
			settings.edit()
					.putLong("check_remote_cate_" + cate.key_cate, 0).commit();
			settings.edit()
					.putLong("last_vids_" + cate.key_cate + "_phrase", 0)
					.commit();
		}

		// Update all races videos
		ArrayList<Race> arraces = DetailActivity.getRaces(activity, "");
		for (Race race : arraces) {

			settings.edit()
					.putLong("check_remote_cate2_" + race.video_key, 0)
					.commit();
			settings.edit()
					.putLong("check_remote_cate_" + race.video_key, 0)
					.commit();
			settings.edit()
					.putLong("last_vids_" + race.video_key + "_phrase", 0)
					.commit();
		}


	}


	/**
	 * Reads string resource id in English whatever the device locale: it copies the activity's
	 * configuration, sets Locale.ENGLISH on the copy and resolves the text through a context built
	 * from it, leaving the activity's own configuration as it was. Any exception, such as an id
	 * with no string resource, is printed and yields an empty string.
	 */
	public static String get_locale_string(Activity activity, int id) {
		String values = "";

		try {
			Configuration conf = new Configuration(activity.getResources()
					.getConfiguration());
			conf.setLocale(Locale.ENGLISH);
			Context ctxEn = activity.createConfigurationContext(conf);
			values = ctxEn.getText(id).toString();
		} catch (Exception e) {
			e.printStackTrace();
			values = "";
		}

		return values;

	}

	/**
	 * Removes every '#' and turns every '&' into the word and, e.g. "A & B #1" becomes "A and B
	 * 1"; text must not be null.
	 */
	public static String clean_string(String text) {

		text = text.replace("#", "");
		text = text.replace("&", "and");

		return text;
	}

	/**
	 * Normalises a list string so its items are separated by "---". One leading and one trailing
	 * "---" are stripped first, then " --- " and " -- " collapse to "---". Only when no "---" is
	 * left does it fall back to double spaces, or failing that to every single hyphen; double
	 * spaces win, so "a  b-c" becomes "a---b-c". Example: "---x -- y" becomes "x---y".
	 */
	public static String clean_array_items(String text, int full_clean) {

		// Stripping runs before the replacements below, so a separator they create at either end
		// stays: "x -- " ends as "x---".
		if (text.endsWith("---")) {
			text = text.substring(0, text.length() - "---".length());
		}

		if (text.startsWith("---")) {
			text = text.substring("---".length(), text.length());
		}

		text = text.replace(" --- ", "---");
		text = text.replace(" -- ", "---");

		// If not separated with ---, should change separation chars
		if (!text.contains("---") && text.contains("  ")) {
			text = text.replace("  ", "---");
		} else if (!text.contains("---") && text.contains("-")) {
			// Every hyphen is tripled in place, so "a-b" gives "a---b" and "a--b" gives
			// "a------b", which splits on "---" into "a", "" and "b".
			text = text.replace("-", "---");
		}


		// The search contains well formatted HTML to remove for clean content
		// But also contains titles starting with ?
		if (full_clean == 1 && !text.contains("---") && text.contains("?")) {
			// Each "?" gets one "---" suffix.
			text = text.replace("?", "?---");
		}

		// When full_clean is 1 and the earlier steps produced no separator, "What? Why?" becomes
		// "What?--- Why?---"; the trailing "---" is kept because trimming already ran.
		return text;
	}

	/**
	 * Returns the uppercase hex MD5 of s's bytes in the platform default charset; each digest byte
	 * gives two digits, e.g. byte -1 prints as "FF" because %X treats a negative Byte as unsigned.
	 * Any exception is printed and an empty string returned.
	 */
	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(String.format("%02X", messageDigest[i]));

			String hex = hexString.toString();
			// MD5 digests are 16 bytes, so the hex is 32 characters and this cut keeps the first
			// 30.
			if (hex.length() > 30) {
				hex = hex.substring(0, 30);
			}

			return hex;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@SuppressLint("NewApi")
	public static void animate_fadein(Context ctxt, View button) {
		if (button != null) {
			try {
				button.setVisibility(View.VISIBLE);

				// Fade in from invisible to fully visible
				Animation fadeIn = AnimationUtils.loadAnimation(ctxt,
						android.R.anim.fade_in);
				fadeIn.setDuration(1200);
				button.startAnimation(fadeIn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Blanks, rather than removes, every preference whose key ends in _concepts or _chapters or
	 * starts with curr_relevant_century, so those keys stay present with an empty string value.
	 * The loop walks the map from getAll() and writes one commit per matching key.
	 */
	public static void clean_shared_prefs(Context ctxt) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctxt);

		// ###### Clean all other data from other languages ########################
		// Clear stored concepts, chapters and relevant century entries

		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().endsWith("_concepts")
					|| entry.getKey().endsWith("_chapters")) {
				prefs.edit().putString(entry.getKey(), "").commit();
			}else if (entry.getKey().startsWith("curr_relevant_century")) {
				prefs.edit().putString(entry.getKey(), "").commit();
			}
		}

	}

	// Android way to get current language (1- Update values 2- verify if
	// languages changed)
	public static void setLanguage(Activity activity) {

		// Works out the app language, stores it under language, and when it differs from a
		// non-empty last_language wipes per-language caches and search state. A first run, with
		// last_language still empty, records the language without any reset. The final two writes
		// sit outside the try, so last_language is updated even when an exception stops the reset
		// part way.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);

		// Fallback if the lines below throw: when the activity locale's language is shorter than
		// two characters, substring throws, lang keeps this default and no reset happens, though
		// last_language is still overwritten with it.
		String lang = Locale.getDefault().getLanguage();
		// --- 1 --- Update values for language
		// **************************************************************************
		try {
			String language_activity = activity.getResources().getConfiguration().locale
					.getLanguage();

			// Only two characters are kept, and the ISO 639-1 codes ca, eu and gl are then folded
			// into es, e.g. a device set to ca stores es, and moving from es to ca later counts as
			// no change.
			lang = language_activity.substring(0, 2);

			if (lang.equals("ca") || lang.equals("eu") || lang.equals("gl")) {
				lang = "es";
			}

			// Get current language
			Log.d(DetailActivity.tag, "Language: " + lang);
			Log.d(DetailActivity.tag,
					"LAst Language: "
							+ prefs.getString("last_language", ""));

			// Set current language
			prefs.edit().putString("language", lang.toLowerCase()).commit();

			// ---2---- +if language has changed, reset body history and search
			// **************************************************************************

			if (prefs.getString("last_language", "").length() > 0
					&& !prefs.getString("last_language", "").equals(lang)) {

				// ---2.2---If language has changed remove old videos associated
				// Videos SPECIAL **********************
				if (activity.getClass().getSimpleName()
						.equals("DetailActivity")) {
					// Video keys are reset only when the caller's simple class name is
					// DetailActivity; other activities skip this step but still run the rest of
					// the reset.
					update_vid_langs(activity);
				}
				// *****************
				// ---2.3---If language has changed, reset all search history
				clean_shared_prefs(activity);

				// ----- 2.4: Reset all search history per language ***********

				// Mark that all searchs haven't been done
				prefs.edit().putInt("done_all_searchs", 0).commit();

				// Each screen's search is reset as a pair: the curr_ string phrase is blanked and
				// the matching last_ long value set to 0.
				prefs.edit().putString("curr_concept_topics_phrase", "")
						.commit();
				prefs.edit().putLong("last_concept_topics_phrase", 0).commit();

				// ELEMENTS SCREEN SEARCH
				prefs.edit().putString("curr_concepts_phrase", "").commit();
				prefs.edit().putLong("last_concepts_phrase", 0).commit();

				// NEWS SCREEN SEARCH
				prefs.edit().putString("curr_news_phrase", "").commit();
				prefs.edit().putLong("last_news_phrase", 0).commit();

				// FAQS SCREEN SEARCH
				prefs.edit().putString("curr_faqs_phrase", "").commit();
				prefs.edit().putLong("last_faqs_phrase", 0).commit();

				prefs.edit().putString("curr_faqs_main_phrase", "").commit();
				prefs.edit().putLong("last_faqs_main_phrase", 0).commit();

				// CHAT SCREEN SEARCH
				prefs.edit().putString("curr_chat_start_phrase", "").commit();
				prefs.edit().putLong("last_chat_start_phrase", 0).commit();

				// BOOKS SCREEN SEARCH
				prefs.edit().putString("curr_books_phrase", "").commit();
				prefs.edit().putLong("last_books_phrase", 0).commit();

				// EXAM SEARCH
				prefs.edit().putString("curr_exam_phrase", "").commit();
				prefs.edit().putLong("last_exam_phrase", 0).commit();

				// GUIDE SCREEN SEARCH
				prefs.edit().putString("curr_guide_phrase", "").commit();
				prefs.edit().putLong("last_guide_phrase", 0).commit();

				// TASK SCREEN SEARCH
				prefs.edit().putString("curr_task_phrase", "").commit();
				prefs.edit().putLong("last_task_phrase", 0).commit();

				// MASTERS SCREEN SEARCH
				prefs.edit().putString("curr_masters_phrase", "").commit();
				prefs.edit().putLong("last_masters_phrase", 0).commit();

				// PROGRAM SCREEN SEARCH
				prefs.edit().putString("curr_program_phrase", "").commit();
				prefs.edit().putLong("last_program_phrase", 0).commit();

				// The same pair is reset for every key of the map from
				// DetailActivity.get_hashmap_tasks(); only the keys are used, not the inner maps.
				for (Map.Entry<String, HashMap<String, String>> resType : DetailActivity.get_hashmap_tasks()
						.entrySet()) {
					prefs.edit()
							.putLong(
									"last_category_task_" + resType.getKey()
											+ "_phrase", 0).commit();
					prefs.edit()
							.putString(
									"curr_category_task_" + resType.getKey()
											+ "_phrase", "").commit();
				}

				// Clears curr_question_0_selected through curr_question_4_selected; the bound of 5
				// is fixed here.
				for (int x = 0; x < 5; x++) {
					prefs.edit().putString("curr_question_" + x + "_selected", "")
							.commit();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Update Last language
		prefs.edit().putString("last_language", lang.toLowerCase()).commit();
		// language is written again after the try, lowercased, so it is set even when the try
		// failed before its own write.
		prefs.edit().putString("language", lang.toLowerCase()).commit();

	}

	/**
	 * Sets installed_by_gp from the installer package name PackageManager reports: false when none
	 * is recorded, true when the name contains the fixed substring below, false otherwise and
	 * false on any exception. The match is a substring test, so any installer name containing that
	 * text counts.
	 */
	public static void check_installer(Activity act) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(act);

		try {
			PackageManager pckManager = act.getPackageManager();
			String installer = pckManager.getInstallerPackageName(act
					.getPackageName());

			if (installer == null) {
				prefs.edit().putBoolean("installed_by_gp", false).commit();
				Log.d(DetailActivity.tag, "NO Google play installation apk");
				return;
			}

			if (installer.contains("com.android.ve")) {
				prefs.edit().putBoolean("installed_by_gp", true).commit();
			} else {
				prefs.edit().putBoolean("installed_by_gp", false).commit();
			}

			Log.d(DetailActivity.tag, "Google play installation apk: "
					+ installer);

		} catch (Exception e) {
			prefs.edit().putBoolean("installed_by_gp", false).commit();

			Log.d(DetailActivity.tag, "Check Google play installation apk failed");
			e.printStackTrace();
		}

	}

	/**
	 * Stores the detected country, then recomputes valid_country: it starts true and becomes false
	 * only if curr_country equals one entry of not_valid_countries, a "---"-separated list that
	 * falls back to three default entries when the preference is absent. A match also sets
	 * view_restriction2 to 0.
	 */
	public static void checkValidCountry(Activity act) {

		try {

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(act);

			// Verify current country:
			String curr_country = AmazonShop.getUserCountry(act);
			// When no country is detected the earlier curr_country stays, so the check below runs
			// on the last stored value.
			if (curr_country != null) {
				Log.d(DetailActivity.tag, "Curr country: " + curr_country);
				prefs.edit().putString("curr_country", curr_country.toLowerCase())
						.commit();
			} else {
				Log.d(DetailActivity.tag, "No country detected.");
			}


			// Not valid countries
			String nonvalids = prefs.getString("not_valid_countries",
					"co---eg---jp");

			// Initialize by default
			prefs.edit().putBoolean("valid_country", true).commit();


			// ##### Invalid users
			// -----------------------------------------------------------------------------

			// Verify current country:
			String currCountry = prefs.getString("curr_country", "");
			// Matching is exact and case-sensitive against the lowercased country, so list entries
			// must be lowercase. split drops trailing empty items but keeps inner ones:
			// "co------eg" yields "co", "" and "eg", and an empty curr_country, from no country
			// ever being stored, would then count as invalid.
			String[] nonValidCountries = nonvalids.split("---");

			for (String nonvalid : nonValidCountries) {

				if (nonvalid.equals(currCountry)) {
					// Not valid country
					prefs.edit().putBoolean("valid_country", false).commit();
					// Remove if existed in the past
					prefs.edit().putInt("view_restriction2", 0).commit();
					break;
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the detected country lowercased under curr_country, as checkValidCountry does, but
	 * leaves valid_country untouched; a null result keeps any earlier value.
	 */
	public static void set_user_country(Activity act) {

		// Verify current country:
		String curr_country = AmazonShop.getUserCountry(act);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(act);

		if (curr_country != null) {
			Log.d(DetailActivity.tag, "Curr country: " + curr_country);
			prefs.edit().putString("curr_country", curr_country.toLowerCase())
					.commit();
		} else {
			Log.d(DetailActivity.tag, "No country detected.");
		}

	}

	@SuppressLint("NewApi")
	public static void set_os_version(Activity act) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(act);

		try {
			int apiLvl = Build.VERSION.SDK_INT;
			prefs.edit().putInt("user_version", apiLvl).commit();

			String release = Build.VERSION.RELEASE;
			prefs.edit().putString("user_release", release).commit();
		} catch (Exception e) {
			prefs.edit().putInt("user_version", 25).commit();
		}

	}

	public static void set_uid(Activity act) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(act);

		String mycurr_uid = prefs.getString("uid", "");

		if (mycurr_uid == "") {

			// The first 18 characters of a random UUID string are its first three groups with
			// their two hyphens, pattern xxxxxxxx-xxxx-4xxx, so the id holds 16 hex digits, one of
			// them the fixed version digit 4.
			UUID uuid = UUID.randomUUID();
			String randomUUIDString = uuid.toString();
			mycurr_uid = randomUUIDString.substring(0, 18);

			prefs.edit().putString("uid", mycurr_uid).commit();

		}

	}

	/**
	 * Classifies the device by physical screen diagonal: pixels divided by the reported dpi give
	 * inches per side, combined by Pythagoras. Example: 1080 × 1920 at 420 dpi gives 2.57 and 4.57
	 * inches, a diagonal of about 5.24, so is_tablet is false; 1600 × 2560 at 300 dpi gives about
	 * 10.06, so true. If reading the metrics throws, is_tablet keeps its previous value.
	 */
	public static void set_is_tablet(Activity act) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(act);

		try {

			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);

			float heightInches = dm.heightPixels / dm.ydpi;
			float widthInches = dm.widthPixels / dm.xdpi;

			double screenSize = Math.sqrt((heightInches * heightInches)
					+ (widthInches * widthInches));

			// minimum screen diagonal in inches for a tablet
			double minInches = 6.5;

			// screens of 6.5 inches or more count as tablets
			if (screenSize >= minInches) {
				prefs.edit().putBoolean("is_tablet", true).commit();
			} else {
				prefs.edit().putBoolean("is_tablet", false).commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



    /**
     * Sets the relLayoutMain background from night_mode and orientation: bg3 or bg3_land by day,
     * bg4 or bg4_land at night, looked up by name in this package at run time. Orientations other
     * than portrait and landscape leave that background as it was. back_layout and
     * scroll_container3 are then made transparent, replacing the solid colours showApps gives
     * them.
     */
    public static void set_background_img(Activity activity, int show_menu) {

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);

        Configuration config = activity.getResources()
                .getConfiguration();
        int intOrientation = config.orientation;
        boolean night_mode = prefs.getBoolean("night_mode", false);

        if (!night_mode) {

            if (intOrientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.findViewById(R.id.relLayoutMain)
                        .setBackground(activity
                                .getResources()
                                .getDrawable(
                                        activity.getResources().getIdentifier(
                                                "bg3", "drawable", activity.getPackageName())));
            } else if (intOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.findViewById(R.id.relLayoutMain)
                        .setBackground(activity
                                .getResources()
                                .getDrawable(
                                        activity.getResources().getIdentifier(
                                                "bg3_land", "drawable",
                                                activity.getPackageName())));
            }
        } else {
            if (intOrientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.findViewById(R.id.relLayoutMain)
                        .setBackground(activity
                                .getResources()
                                .getDrawable(
                                        activity.getResources().getIdentifier(
                                                "bg4", "drawable", activity.getPackageName())));
            } else if (intOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.findViewById(R.id.relLayoutMain)
                        .setBackground(activity
                                .getResources()
                                .getDrawable(
                                        activity.getResources().getIdentifier(
                                                "bg4_land", "drawable",
                                                activity.getPackageName())));
            }
        }

        activity.findViewById(R.id.back_layout).setBackgroundColor(
                activity.getResources().getColor(R.color.transparent));
        activity.findViewById(R.id.scroll_container3).setBackgroundColor(
                activity.getResources().getColor(R.color.transparent));

    }

	/**
	 * Switches the screen to the apps page and builds the grid the first time. It records
	 * curr_page as cap_apps, shows the back button, colours back_layout and scroll_container3 for
	 * night or day, hides list_items and layout_menu, and shows layout_apps. Children are created
	 * only while layout_apps is empty, so later calls just show the existing views and do not read
	 * the apps passed in.
	 */
	public static void showApps(ArrayList<DuhnnApps> apps,
                                final Activity activity) {

		((ScrollView) activity.findViewById(R.id.scroll_container3))
				.smoothScrollTo(0, 0);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		prefs.edit().putString("curr_page", "cap_apps").commit();

		activity.findViewById(R.id.back_button).setVisibility(View.VISIBLE);

		boolean night_mode = prefs.getBoolean("night_mode", false);

		if (night_mode) {
			activity.findViewById(R.id.back_layout)
					.setBackgroundColor(
							activity.getResources().getColor(R.color.grey_high));
			activity.findViewById(R.id.scroll_container3).setBackgroundColor(
					activity.getResources().getColor(R.color.grey_high));
		} else {
			activity.findViewById(R.id.scroll_container3).setBackgroundColor(
					activity.getResources().getColor(R.color.blue_light));
			// Colour 0 is fully transparent, so by day only the scroll container gets a solid
			// colour.
			activity.findViewById(R.id.back_layout).setBackgroundColor(0);
		}

		activity.findViewById(R.id.list_items).setVisibility(View.GONE);
		activity.findViewById(R.id.layout_menu).setVisibility(View.GONE);
		activity.findViewById(R.id.scroll_container3).setVisibility(View.VISIBLE);
		LinearLayout layout = ((LinearLayout) activity
				.findViewById(R.id.layout_apps));
		layout.setVisibility(View.VISIBLE);

		if (layout.getChildCount() == 0) {

			Typeface typeface = DetailActivity.getDefaultTypeface(activity);

			int imgDim = activity.getResources().getDimensionPixelOffset(
                    R.dimen.img_dimen);
			int txtDim = activity.getResources().getDimensionPixelOffset(
                    R.dimen.txt_dimen);
			int paddingButton = activity.getResources()
					.getDimensionPixelOffset(R.dimen.paddingButton);
			int paddingButton1 = activity.getResources().getDimensionPixelOffset(
                    R.dimen.paddingButton1);

			int defaultMargin = activity.getResources().getDimensionPixelOffset(
                    R.dimen.paddingButton1);

			// Current row; null until the first app, so the first pass always creates one.
			LinearLayout horizontal_layout = null;

            for (int x = 0; x < apps.size(); x++) {

                try {
                    final DuhnnApps app = apps.get(x);

                    // start a new row when there is none yet or the current one holds two apps
                    if (horizontal_layout == null
                            || horizontal_layout.getChildCount() == 2) {
                        horizontal_layout = new LinearLayout(activity);
                        horizontal_layout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        horizontal_layout.setLayoutParams(menuParams);
                        // Margins are set after the params are attached, which still applies
                        // because the row holds this same params object; each row gets
                        // paddingButton1 above and paddingButton below.
                        menuParams.setMargins(0, paddingButton1, 0, paddingButton);
                        layout.addView(horizontal_layout);
                    }

                    LinearLayout appButton = new LinearLayout(activity);
                    LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    appButton.setOrientation(LinearLayout.VERTICAL);
                    appButton.setLayoutParams(menuParams);

                    // The count is taken before this button is added: 0 for the first of a row,
                    // which gets right padding, and 1 for the second, which gets left padding, so
                    // the pair is pushed apart by 2 × paddingButton in the middle.
                    if (horizontal_layout.getChildCount() % 2 == 0) {
                        appButton.setPadding(0, paddingButton1, paddingButton,
                                paddingButton1);
                    } else {
                        appButton.setPadding(paddingButton, paddingButton1, 0,
                                paddingButton1);
                    }

                    horizontal_layout.addView(appButton);

                    // New menu options
                    ImageView imgView = new ImageView(activity);
                    imgView.setPadding(paddingButton, paddingButton, paddingButton, paddingButton);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            imgDim, imgDim);
                    layoutParams.gravity = Gravity.CENTER;
                    imgView.setScaleType(ScaleType.FIT_XY);
                    imgView.setAdjustViewBounds(true);
                    imgView.setLayoutParams(layoutParams);

                    // use_gplay_url defaults to 1, so the remote image is preferred unless that
                    // preference holds another value.
                    boolean use_gplay = prefs.getInt("use_gplay_url", 1) == 1;

                    // The local path is DetailActivity.folder plus drawable_name and .png; it is
                    // replaced by drawable_url only when that URL is non-empty and use_gplay is
                    // true.
                    String url = DetailActivity.folder
                            + app.drawable_name + ".png";
                    if (app.drawable_url.length() > 0 && use_gplay) {
                        url = app.drawable_url;
                    }

                    RequestBuilder<Bitmap> fullReqBuilder = Glide.with(activity)
                            .asBitmap().load(url).fitCenter();
                    RequestOptions options = new RequestOptions();
                    // The bitmap is decoded at a square of imgDim minus paddingButton1
                    // (defaultMargin reads that same dimen), e.g. 100 px less 10 px gives 90 × 90,
                    // and R.drawable.loading shows until Glide delivers the image into imgView.
                    int dimension = imgDim - defaultMargin;
                    fullReqBuilder.apply(options.override(dimension, dimension))
                            .placeholder(R.drawable.loading).into(imgView);

                    TextView textview = new TextView(activity);
                    textview.setTypeface(typeface, Typeface.BOLD);

                    // Labels use app_name_es only when the stored language is es, which
                    // setLanguage also writes for ca, eu and gl; anything else, including a
                    // missing value, uses app_name.
                    String lang = prefs.getString("language", "en");
                    if (lang.equals("es")) {
                        textview.setText(app.app_name_es);
                    } else {
                        textview.setText(app.app_name);
                    }

                    textview.setGravity(Gravity.CENTER);
                    if (night_mode) {
                        textview.setTextColor(Color.WHITE);
                    } else {
                        textview.setTextColor(Color.BLACK);
                    }
                    // getDimension returns pixels and setTextSize(float) takes sp, so dividing by
                    // density converts back, e.g. 32 px at density 2 gives 16; with a font scale
                    // other than 1 the drawn size then differs from the dimen.
                    textview.setTextSize(activity.getResources().getDimension(
                            R.dimen.textSizeInfo)
                            / activity.getResources().getDisplayMetrics().density);

                    // This is checked after appButton was added, so the first app of a row takes
                    // the else branch here, which is the opposite side from its button padding.
                    if (horizontal_layout.getChildCount() % 2 == 0) {
                        textview.setPadding(0, paddingButton, paddingButton, 0);
                    } else {
                        textview.setPadding(paddingButton, paddingButton, 0, 0);
                    }

                    LinearLayout.LayoutParams paramsTxt = new LinearLayout.LayoutParams(
                            txtDim, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsTxt.gravity = Gravity.CENTER;
                    textview.setLayoutParams(paramsTxt);


                    // The listener captures this iteration's app, so each button passes its own
                    // package_name to DetailActivity.goto_googleplay.
                    appButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DetailActivity.goto_googleplay(app.package_name,
                                    activity);
                        }
                    });

                    // Add all ui elements to the layout
                    appButton.addView(imgView);
                    appButton.addView(textview);

                } catch (Exception e) {
                    // A failure skips only the rest of this app and the loop continues; a button
                    // already added to its row stays there even if its image or label was not
                    // attached.
                    Log.d(DetailActivity.tag, "Exception creating apps menu");
                    e.printStackTrace();
                }
            }

		}

		((ScrollView) activity.findViewById(R.id.scroll_container3))
				.smoothScrollTo(0, 0);

	}

	/**
	 * Builds a new list on each call from a fixed set of fifteen entries; their order is the
	 * display order in showApps, filling seven rows of two and an eighth row with one. The "Spells
	 * & Magic" entry uses a shorter constructor with no image URL argument.
	 */
	public static ArrayList<DuhnnApps> getDuhnnApps() {

		ArrayList<DuhnnApps> apps = new ArrayList<DuhnnApps>();
		DuhnnApps item;

		item = new DuhnnApps("Math tutorials", "Matemáticas - Lecciones",
				"com.renrenix.learnmathtutorials", "app_math2",
				"https://play-lh.googleusercontent.com/HuCRFhg3L1I5fEALbUDz1IXMA-VDzUXVf8aDatNGSETaB9EN4UF3tIHFGulh4zBuL_8=s360");
		apps.add(item);

		item = new DuhnnApps("Drawing", "Dibujo y pintura",
				"com.renrenix.drawingpaintinglessons", "app_draw",
				"https://play-lh.googleusercontent.com/qwKLgpMvroErlHd5yzTrxbptZ4velNpD8rNjbWaEYcIKSFvvXSLJN9oR4jrI76lIdA=s360");
		apps.add(item);

		item = new DuhnnApps("Chess", "Ajedrez",
				"com.renrenix.chesslearnajedrez", "app_chess",
				"https://play-lh.googleusercontent.com/zI5cpw16Zmub8UWJZUpER0CDBfLR5iQ2y3S86Dy0dLSQQaWdFBIVgLUrataLzHlvn0mM=s360");
		apps.add(item);

		item = new DuhnnApps("Martial Arts", "Artes Marciales",
				"com.renrenix.martialartscombat",
				"app_martial",
				"https://play-lh.googleusercontent.com/4XFXRZDvan0-SR_J2g8llyOlo6GYjgIzmgLnNtuJgMMgPcYtUMju6IMmIm343lvQwvvt=s360");
		apps.add(item);

		item = new DuhnnApps("Math training", "Matemáticas",
				"renrenix.com.mathmatematicas",
				"app_math",
				"https://play-lh.googleusercontent.com/o_eq61kIDco_Ab6gVSWIWeGL7WUAuPpSULo9LevbnhrRJSJXH2UtOpRWU3uRFzMjnl4=s360");
		apps.add(item);

		item = new DuhnnApps("Crochet", "Crochet",
				"com.renrenix.crochetknittingtejer", "app_crochet",
				"https://play-lh.googleusercontent.com/ZQ66SvOi2IQnrzGddiTLm2qQtIiKPmADccA86nJyuXFQtEUaWOpbOir-pk7SP6sH_z_2=s360");
		apps.add(item);

		item = new DuhnnApps("Tarot", "Tarot",
				"com.renrenix.tarotcards",
				"app_tarot",
				"https://play-lh.googleusercontent.com/WcoE-OiR1tDCquNGXMgUYh5Wwe4T4RZwj_8cIXoJO3V2OJGun2-d85SzxIHa1OLpUkM=s360");
		apps.add(item);

		item = new DuhnnApps("Spells & Magic", "Hechizos y Magia",
				"blessings.renrenix.com.blessings_bendiciones",
				"app_bless");
		apps.add(item);

		item = new DuhnnApps("Wish",
                "Deseos",
				"renrenix.com.wishesanddesires",
				"app_wish",
                "https://play-lh.googleusercontent.com/xz8f7t5uV1vkiVBsszkD_CYQuPkUc1DTbO1Epvu9kpXW03wH0luXd3NWEzChvZBSV-M=s360");
		apps.add(item);

		item = new DuhnnApps("Programming",
                "Programación",
                "com.renrenix.programmingprogramacion",
                "app_prog",
                "https://play-lh.googleusercontent.com/IeD6Dfe9gcnBeNAM3VKOVQOEFMb-y_Q1Bujjodo0_pYu8V7OAH1fq-lZOmxe-t2UoOI=s360");
		apps.add(item);

		item = new DuhnnApps("Physics Lectures",
                "Física - Lecciones",
                "com.renrenix.learnphysicstutorials",
                "app_phys",
                "https://play-lh.googleusercontent.com/akGr8AdXBUrbnmEaGyZJKrktIuNPq1lBeRc-zU0HUT3lUGU7cV_zy01dLJVjftI7LQ=s360");
		apps.add(item);

		item = new DuhnnApps("Philosophy - Lectures",
                "Filosofía - Lecciones",
                "com.renrenix.philosphyfilosofia",
                "app_philo",
                "https://play-lh.googleusercontent.com/PtR-L3Qufh9_GvSdU_WIpr3q7NK1GTfSXs_5Ltizh58-b3WJ4avU8H8qyRYVpWqny2I=s360");
		apps.add(item);

		item = new DuhnnApps("Chemistry Lectures",
                "Química Lecciones",
                "com.renrenix.chemistryquimica",
                "app_chem",
                "https://play-lh.googleusercontent.com/s2Likpoh-P5UCYyJV5yyAuYF2U1BAtfF0EubB5CCb-1llQrVGDwa2c3tXMwy5sIAHA=s360");
		apps.add(item);

		item = new DuhnnApps("Biology",
                "Biología",
                "com.renrenix.biologybiologia",
                "app_bio",
                "https://play-lh.googleusercontent.com/hMhehzs-QBDeQGrhRcPLKS42y2vv5t_3jgTdrP6PAWsbQJw1aGfnWIQ2MqsBom2TpgIy=s360");
		apps.add(item);

		item = new DuhnnApps("Study & Learn", "Estudiar y Aprender",
				"com.renrenix.studyar", "app_study",
				"https://lh3.googleusercontent.com/6VDriHqH_PkORPaH4rEJ4OYxPLgFiNUa1V9BFC53wPr0ArLOqsNkXRdMLXBGpqHuB6zWd0oHcBh9hMwa2_HxbQ");
		apps.add(item);

		return apps;
	}

	/**
	 * Sets show_ad_random from the parity of today's day of month on the device clock: even days
	 * give true and odd days false, e.g. the 14th true and the 15th false. A month ending on the
	 * 31st gives two false days in a row, the 31st and the next 1st.
	 */
	public static void set_ad_random(Activity activity) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		Calendar calendar = Calendar.getInstance();
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		boolean show_ad_random = dayOfMonth%2 == 0;//random banner

		if(show_ad_random){
			prefs.edit().putBoolean("show_ad_random", true).commit();
		}else{
			prefs.edit().putBoolean("show_ad_random", false).commit();
		}


	}

}
