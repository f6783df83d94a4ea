/*
 * Builds rows for Lyric items, showing each title in the typeface from getAwesomeTypeface with an
 * icon chosen by the errata flag. Tapping a row's list_image area opens the item: errata items go
 * to showPDF with their url when online, and others go to showLyric. Connectivity is also sampled
 * once at construction to decide whether the fourth row carries an ad, and the night_mode
 * preference recolors text and background.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;
import com.renrenix.warhammer40000.ads.AdsDuhnn;

import java.util.ArrayList;

public class AdapterLyrics extends ArrayAdapter<Lyric> {
    private final Activity context;
    ArrayList<Lyric> items = new ArrayList<Lyric>();
    Typeface custom_font;
    AdapterLyrics adapter = this;
    boolean connected = false;
    public SharedPreferences sp;

    public AdapterLyrics(Activity context, ArrayList<Lyric> items) {
        super(context, R.layout.list_cate, items);
        this.context = context;
        custom_font = DetailActivity.getAwesomeTypeface(context);
        this.items = items;

        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Each new adapter resets the error_pdf flag to false, and commit writes it synchronously.
        sp.edit().putBoolean("error_pdf",false).commit();

        // Read only here, so the ad decision in getView keeps this value even if the network
        // changes later; the click handler checks again on each tap.
        if (PathsAndUtils.isOnline(context)) connected = true;

    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_cate, null, true);

        ((TextView) rowView.findViewById(R.id.tv_cate)).setTypeface(custom_font);
        ((TextView) rowView.findViewById(R.id.tv_cate)).setText(items.get(position).title);



        rowView.findViewById(R.id.list_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Errata entries need the network and get a no-connection message when offline;
                // other entries reach showLyric with no connectivity check.
                if (items.get(position).errata) {
                    if (PathsAndUtils.isOnline(context))
                        DetailActivity.showPDF(items.get(position).url,context);
                    else
                        DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message),context);

                }else{
                    DetailActivity.showLyric(items.get(position),context);
                }
            }
        });
        if (items.get(position).errata) {
            ((ImageView) rowView.findViewById(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.err));
        }else {
            ((ImageView) rowView.findViewById(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.lyric));
        }

        //advertising
        if (connected)
            if (position==3) {
                // Only position 3 gets an ad; since each call inflates a new row, the container is
                // made visible and AdsDuhnn fills it again whenever that row is rebuilt.
                LinearLayout ad_container = (LinearLayout) rowView.findViewById(R.id.ad_container);
                ad_container.setVisibility(View.VISIBLE);
                AdsDuhnn admanager = new AdsDuhnn();
                admanager.showAdDuhnn(context, ad_container);
            }
        //night mode
        if (sp.getBoolean("night_mode",false)) {
            ((TextView) rowView.findViewById(R.id.tv_cate)).setTextColor(context.getResources().getColor(R.color.white));
            rowView.setBackgroundColor(context.getResources().getColor(R.color.grey_high));
        }

        rowView.setAlpha(0.89f);

        return rowView;
    }
}
