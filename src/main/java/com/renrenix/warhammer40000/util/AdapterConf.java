/*
 * Binds Conference entries to list_letras2 rows that show the item name, an optional artist, an
 * optional section title and a fixed icon, and places ads at positions derived from two stored
 * settings. The constructor requires the Activity to be a DetailActivity: it takes the activity's
 * MediaPlayer and sets the typeface of its player_item_name view. Tapping a row stores its index
 * as curr_conf and asks the activity to play that conference. Shared preferences also control the
 * larger font and the night-mode colours.
 */
package com.renrenix.warhammer40000.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Gravity;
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

public class AdapterConf extends ArrayAdapter<Conference> {
    ArrayList<Conference> items=new ArrayList<Conference>();
    private final Activity context;
    Typeface custom_font;
    int img_dimen=0;
    boolean connected=false;
    public SharedPreferences sp;
    String phrase_1="";
    String phrase_2="";
    int ad_position=25;
    int first_pos=9;
    MediaPlayer mp;
    AdapterConf adapter = this;

    public AdapterConf(Activity context,  ArrayList<Conference> matches) {
        super(context, R.layout.list_letras2, matches);
        this.context = context;
        custom_font = DetailActivity.getDefaultTypeface(context);
        items=matches;
        img_dimen=context.getResources().getDimensionPixelOffset(R.dimen.icon_dimen);
        this.sp =PreferenceManager.getDefaultSharedPreferences(context);
        this.connected= PathsAndUtils.isOnline(context);
        // The cast throws ClassCastException if the adapter is built with any other Activity.
        DetailActivity detailActivity=(DetailActivity)context;
        this.mp=detailActivity.getMediaPlayer();
        ((TextView)detailActivity.findViewById(R.id.player_item_name)).setTypeface(custom_font);
        first_pos=sp.getInt("first_pos_list",9);
        // The stored value, default 55, always replaces the field's initial 25; it must be
        // nonzero, or the modulo in getView throws ArithmeticException.
        ad_position=sp.getInt("ad_position",55);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_letras2, null, true);
        ((TextView) rowView.findViewById(R.id.tv_letra)).setTypeface(custom_font);
        ((TextView) rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).item_name));

        ((ImageView) (rowView.findViewById(R.id.img_prev))).setImageDrawable(context.getResources().getDrawable(R.drawable.conference));

        if (sp.getBoolean("use_higher_font",false))
            ((TextView)rowView.findViewById(R.id.tv_letra)).setTextSize(context.getResources().getDimension(R.dimen.textSizeInfo)/context.getResources().getDisplayMetrics().density);

        final TextView textView=(TextView) rowView.findViewById(R.id.tv_letra_views);
        textView.setTypeface(custom_font);
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // curr_conf is committed before playback starts, so it is stored even if
                    // play_conference throws; any exception is printed and swallowed, and the tap
                    // then has no visible effect.
                    sp.edit().putInt("curr_conf",position).commit();
                    ((DetailActivity) context).play_conference(items.get(position));
                }catch (Exception ee){
                    ee.printStackTrace();
                }
            }
        });

        // The artist line is made visible only when the artist is non-empty; otherwise it keeps
        // the layout's own visibility.
        if (items.get(position).artist.length()>0) {
            rowView.findViewById(R.id.tv_letra_artist).setVisibility(View.VISIBLE);
            ((TextView) rowView.findViewById(R.id.tv_letra_artist)).setTypeface(custom_font);
            ((TextView) rowView.findViewById(R.id.tv_letra_artist)).setText(items.get(position).artist);
        }

        // Ads go at first_pos and every ad_position*3 rows, otherwise every ad_position rows past the first block
        if (position != first_pos && position%(ad_position*3)!=0 || position <= 0 || position >=items.size()-4) {
            // Example with ad_position 55, first_pos 9 and 200 items: row 9 takes the else branch
            // and gets an ad; row 110 stays here and passes 110%55==0, 110>55 and 110<196; rows 0
            // and 55 fail the greater-than test, and rows 196 to 199 fail the upper bound, so none
            // of them get one.
            LinearLayout layout_ad= (LinearLayout) rowView.findViewById(R.id.ad_container);
            if (position%ad_position==0 && position >ad_position && position <items.size()-4) {
                layout_ad.setVisibility(View.VISIBLE);
                AdsDuhnn ad=new AdsDuhnn();
                ad.showAdDuhnn(context,(LinearLayout) rowView.findViewById(R.id.ad_container));
            }
        } else {
            // Reached for first_pos or a multiple of ad_position*3 lying strictly between 0 and
            // size-4, such as row 165 with the values above.
            LinearLayout layout_ad= (LinearLayout) rowView.findViewById(R.id.ad_container);
            if (position > 0 && position < items.size()-4) {
                layout_ad.setVisibility(View.VISIBLE);

                AdsDuhnn ad=new AdsDuhnn();
                ad.showAdDuhnn(context,(LinearLayout) rowView.findViewById(R.id.ad_container));
            }
        }

        if (items.get(position).title.length()>0) {
            ((TextView) rowView.findViewById(R.id.tv_title)).setTypeface(custom_font, Typeface.BOLD);
            ((TextView) rowView.findViewById(R.id.tv_title)).setText(String.valueOf(items.get(position).title));
            rowView.findViewById(R.id.linear_title).setVisibility(View.VISIBLE);
        } else {

            // With no title, finish_tuto 1 appends a black bar two separator dimensions tall at
            // the end of layout_container; because every row is newly inflated, the bar is added
            // once per row view.
            if (items.get(position).finish_tuto==1) {

                int sep=context.getResources().getDimensionPixelOffset(R.dimen.separator);
                LinearLayout linearLayout=(LinearLayout)rowView.findViewById(R.id.layout_container);
                View bar= new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,sep*2);
                params.gravity= Gravity.CENTER;
                bar.setLayoutParams(params);
                bar.setBackgroundColor(context.getResources().getColor(R.color.black));
                linearLayout.addView(bar);
            }
        }

        // Night mode turns the title, name and views text white and gives both the inner layout
        // and the row a dark grey background.
        if (sp.getBoolean("night_mode",false)) {
            ((TextView) rowView.findViewById(R.id.tv_title)).setTextColor(context.getResources().getColor(R.color.white));
            ((TextView) rowView.findViewById(R.id.tv_letra)).setTextColor(context.getResources().getColor(R.color.white));
            textView.setTextColor(context.getResources().getColor(R.color.white));
            rowView.findViewById(R.id.layout_main).setBackgroundColor(context.getResources().getColor(R.color.grey_high));
            rowView.setBackgroundColor(context.getResources().getColor(R.color.grey_high));

        }

        // Rows are drawn at 93% opacity.
        rowView.setAlpha(0.93f);

        return rowView;
    }
}
