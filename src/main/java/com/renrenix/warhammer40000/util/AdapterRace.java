/*
 * Builds rows for Race items: the name in bold from getAwesomeTypeface and a drawable looked up by
 * the item's img_name. Tapping a row while online stores the race's source, picture count, name
 * and key in shared preferences, then opens either the image view or the list for that key
 * according to the list_type preference and sets the title; offline it shows a no-connection
 * message. The night_mode preference recolors the row.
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
import android.widget.TextView;

import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;

import java.util.ArrayList;

public class AdapterRace extends ArrayAdapter<Race> {
    private final Activity context;
    ArrayList<Race> items = new ArrayList<Race>();
    Typeface custom_font;
    public SharedPreferences sp;
    boolean connected = false;
    AdapterRace adapter = this;

    public AdapterRace(Activity context, ArrayList<Race> items) {
        super(context, R.layout.list_letras, items);
        this.context = context;
        custom_font = DetailActivity.getAwesomeTypeface(context);
        this.items = items;
        sp = PreferenceManager.getDefaultSharedPreferences(context);


        connected = PathsAndUtils.isOnline(context);

    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_races, null, true);
        int id=0;

        // Rows are left blank when the list is empty.
        if (items.size()>0) {
            ((TextView) rowView.findViewById(R.id.tv_cate)).setTypeface(custom_font, Typeface.BOLD);
            ((TextView) rowView.findViewById(R.id.tv_cate)).setText(String.valueOf(items.get(position).name));
            try {
                // getIdentifier returns 0 when no drawable has that name, getDrawable then throws,
                // and the empty catch leaves the layout's default image.
                id = context.getResources().getIdentifier(items.get(position).img_name, "drawable", context.getPackageName());
                ((ImageView) rowView.findViewById(R.id.img)).setImageDrawable(context.getResources().getDrawable(id));
            } catch (Exception e) {
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PathsAndUtils.isOnline(context)) {

                        // Each value is committed synchronously before showImgs or setList runs.
                        sp.edit().putString("last_source", items.get(position).source).commit();
                        sp.edit().putInt("last_img_limit", items.get(position).num_pics).commit();
                        sp.edit().putString("last_race", items.get(position).name).commit();
                        sp.edit().putString("last_race_key", items.get(position).key_name).commit();


                        // A list_type of 0, also used when the key is unset, calls showImgs
                        // through a cast, so context must be a DetailActivity; any other value
                        // calls setList.
                        if (sp.getInt("list_type", 0) == 0) {
                            ((DetailActivity) context).showImgs(context, items.get(position).key_name);
                        } else {
                            DetailActivity.setList(items.get(position).key_name, context);
                        }

                        // The title is updated on both branches, after the content change.
                        DetailActivity.setTitle(items.get(position).name, context);
                    } else {
                        DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message), context);
                    }
                }
            });

            //night mode
            if (sp.getBoolean("night_mode", false)) {
                ((TextView) rowView.findViewById(R.id.tv_cate)).setTextColor(context.getResources().getColor(R.color.white));
                rowView.setBackgroundColor(context.getResources().getColor(R.color.grey_high));
            }
        }

        rowView.setAlpha(0.92f);

        return rowView;
    }
}
