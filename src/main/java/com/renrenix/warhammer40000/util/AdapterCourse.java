/*
 * Binds Video entries to list_letras rows that show the video's title, or its name when the title
 * is empty, beside a fixed text icon on a white background. Rows whose item position is zero or
 * more become tappable and pass that position to goto_list_position on the DetailActivity.
 */
package com.renrenix.warhammer40000.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;

import java.util.ArrayList;
import java.util.Random;

public class AdapterCourse extends ArrayAdapter<Video> {
    ArrayList<Video> items=new ArrayList<>();
    private final Activity context;
    Typeface custom_font;
    boolean ad_placed=false;
    int selected_pos=4;
    boolean connected=false;
    int img_dimen=0;
    public SharedPreferences sp;
    boolean type_ad=false;
    AdapterCourse adapter=this;
    public AdapterCourse(Activity context,  ArrayList<Video> matches) {
        super(context, R.layout.list_letras, matches);
        this.context = context;
        custom_font = DetailActivity.getDefaultTypeface(context);
        items=matches;
        img_dimen=context.getResources().getDimensionPixelOffset(R.dimen.icon_dimen);
        this.sp =PreferenceManager.getDefaultSharedPreferences(context);
        this.connected= PathsAndUtils.isOnline(context);
        // type_ad is drawn once per adapter instance, so all rows of one list share the same
        // value.
        Random r=new Random();
        type_ad=r.nextBoolean();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_letras, null, true);

        // With an empty list, the inflated layout row is returned unchanged.
        if (items.size()>0) {
            rowView.findViewById(R.id.list_image).setBackgroundColor(Color.WHITE);
            ((TextView) rowView.findViewById(R.id.tv_letra)).setTypeface(custom_font);
            ((TextView) rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).name));
            ((TextView) rowView.findViewById(R.id.tv_letra_views)).setTypeface(custom_font);

            // A negative position leaves the row without a click listener. A tap needs context to
            // be a DetailActivity, or the cast in the handler throws.
            if (items.get(position).position >= 0) {
                rowView.findViewById(R.id.list_image).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((DetailActivity) context).goto_list_position(items.get(position).position);
                    }
                });
            }

            // A non-empty title replaces the name set just above.
            if (items.get(position).title.length()>0) {
                ((TextView) rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).title));
            }
            ((ImageView)rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.text));
        }

        return rowView;
    }
}
