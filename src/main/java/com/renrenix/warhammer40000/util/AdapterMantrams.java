/*
 * Builds rows for plain string entries, turning each ':br:' marker into a line break and showing
 * the text in the default typeface. Preferences read in the constructor and on each row decide the
 * font size, night colors and ad spacing, and selected rows get an AdsDuhnn ad placed in their
 * container.
 */
package com.renrenix.warhammer40000.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;
import com.renrenix.warhammer40000.ads.AdsDuhnn;

import java.util.ArrayList;

public class AdapterMantrams extends ArrayAdapter<String> {
    private final Activity context;
    ArrayList<String> items = new ArrayList<String>();
    Typeface custom_font;
    AdapterMantrams adapter = this;
    public SharedPreferences sp;
    /**
     * The 20 here is always overwritten in the constructor by the stored ad_position, which
     * defaults to 55.
     */
    int ad_position = 20;

    public AdapterMantrams(Activity context, ArrayList<String> items) {
        super(context, R.layout.list_cate, items);
        this.context = context;
        custom_font = DetailActivity.getDefaultTypeface(context);
        this.items = items;

        sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("error_pdf", false).commit();

        // Must be non-zero: getView takes i modulo this value, so a stored 0 would throw
        // ArithmeticException for any row other than i == 4.
        ad_position = sp.getInt("ad_position", 55);

    }

    public View getView(int i, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_mantrams, null, true);


        // With an empty list the row is returned blank apart from its alpha.
        if (items.size()>0) {

            String cata = items.get(i).replace(":br:", "\n");
            String latin = "";

            ((TextView) rowView.findViewById(R.id.tv_cate)).setTypeface(custom_font);
            ((TextView) rowView.findViewById(R.id.tv_cate)).setText(String.valueOf(cata));

            if (latin.length()>0) {
                rowView.findViewById(R.id.tv_cate2).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.tv_cate2)).setTypeface(custom_font);
                ((TextView) rowView.findViewById(R.id.tv_cate2)).setText(String.valueOf(latin));
            }


            // getDimension gives pixels; dividing by density yields a number that setTextSize then
            // applies in its default sp unit.
            if (sp.getBoolean("use_higher_font",false)) {

                ((TextView) rowView.findViewById(R.id.tv_cate)).setTextSize(context.getResources().getDimension(R.dimen.toastTextSize) / context.getResources().getDisplayMetrics().density);
                ((TextView) rowView.findViewById(R.id.tv_cate2)).setTextSize(context.getResources().getDimension(R.dimen.textdimen) / context.getResources().getDisplayMetrics().density);

            }


            // only one of the two ad placements applies to a row
            if ((i == 4 || i % (ad_position*3) == 0) && i>0 && i < (items.size()-3)) {
                // With ad_position 55 this branch matches row 4 and multiples of 165, and rows
                // within the last three positions never get an ad; for 200 items it fires at 4 and
                // 165.
                LinearLayout ad_container = (LinearLayout) rowView.findViewById(R.id.ad_container);
                ad_container.setVisibility(View.VISIBLE);
                AdsDuhnn admanager = new AdsDuhnn();
                admanager.showAdDuhnn(context, ad_container);
            } else if (i % ad_position == 0 && i>ad_position && i < (items.size()-3)) {
                // Covers the other multiples of ad_position above it, so with 55 and 300 items ads
                // land at 110, 220 and 275, while 55 itself is skipped by i > ad_position.
                LinearLayout ad_container = (LinearLayout) rowView.findViewById(R.id.ad_container);
                ad_container.setVisibility(View.VISIBLE);
                AdsDuhnn admanager = new AdsDuhnn();
                admanager.showAdDuhnn(context, ad_container);
            }


            //night mode
            if (sp.getBoolean("night_mode", false)) {
                ((TextView) rowView.findViewById(R.id.tv_cate)).setTextColor(context.getResources().getColor(R.color.white));
                ((TextView) rowView.findViewById(R.id.tv_cate2)).setTextColor(context.getResources().getColor(R.color.white));
                rowView.setBackgroundColor(context.getResources().getColor(R.color.grey_high));
            }
        }
        rowView.setAlpha(0.94f);

        return rowView;
    }
}
