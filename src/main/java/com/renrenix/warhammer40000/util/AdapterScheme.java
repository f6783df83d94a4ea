/*
 * Builds rows for Scheme items with the name, a favourite marker and an icon derived from the
 * item's type. Tapping the image container toggles the favourite, kept as a string of concatenated
 * tags under favs_scheme and mirrored in each item's fav flag; tapping elsewhere on the row opens
 * the scheme dialog on DetailActivity when online. The night_mode preference recolors the row.
 */
package com.renrenix.warhammer40000.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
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

public class AdapterScheme extends ArrayAdapter<Scheme> {
    private final Activity context;
    ArrayList<Scheme> items = new ArrayList<Scheme>();
    Typeface custom_font;
    public SharedPreferences sp;
    boolean connected = false;
    Bitmap bmp;
    int first_pos = 4;
    AdapterScheme adapter = this;

    public AdapterScheme(Activity context, ArrayList<Scheme> items) {
        super(context, R.layout.list_letras, items);
        this.context = context;
        custom_font =DetailActivity.getAwesomeTypeface(context);
        this.items = items;
        sp = PreferenceManager.getDefaultSharedPreferences(context);

        connected = PathsAndUtils.isOnline(context);

        // first_pos is 4 or 5, chosen with equal chance once per adapter.
        if (new Random().nextBoolean()) first_pos = 5;

    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView= inflater.inflate(R.layout.list_letras, null, true);

        ((TextView) rowView.findViewById(R.id.tv_letra)).setTypeface(custom_font);
        ((TextView) rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).name));

        if (items.get(position).fav){
            rowView.findViewById(R.id.img_fav).setVisibility(View.VISIBLE);
        }

        // This container has its own listener, so taps on it toggle the favourite instead of
        // reaching the row listener set below.
        rowView.findViewById(R.id.layout_imgs_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String favs = sp.getString("favs_scheme", "");
                    // For type knight_scheme and id 7 the tag is a00aknight_scheme7--; the prefix
                    // and trailing dashes bound it, so id 7 does not match the tags for 17 or 70.
                    String fav_tag = "a00a" + items.get(position).type + items.get(position).id+"--";


                    if (favs.contains(fav_tag)) {
                        Log.d(CallPhpServer.tag, "Removing fav");
                        // replaceAll removes every copy of the tag, so duplicates left in the
                        // string are cleared in one tap.
                        String fav_without_tag = favs.replaceAll(fav_tag, "");
                        sp.edit().putString("favs_scheme", fav_without_tag).commit();
                        // The item's flag and the visible marker are updated together so the row
                        // matches the stored string without rebuilding the list.
                        items.get(position).fav = false;
                        rowView.findViewById(R.id.img_fav).setVisibility(View.GONE);
                        rowView.invalidate();

                    } else {
                        Log.d(CallPhpServer.tag, "Adding fav");
                        String favs_with_tag = favs + fav_tag;
                        sp.edit().putString("favs_scheme", favs_with_tag).commit();
                        items.get(position).fav = true;
                        rowView.findViewById(R.id.img_fav).setVisibility(View.VISIBLE);
                        rowView.invalidate();
                    }
                } catch (Exception e) {
                    // Any failure is logged and swallowed inside the click handler.
                    e.printStackTrace();
                    Log.d(CallPhpServer.tag, "Exception fav: "+e.getMessage());
                }
            }
        });


            if (items.get(position).type.equals("meme")){
                ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.meme));
            }else {
                try {
                    // Strips _scheme and then scheme from the type, so knight_scheme gives knight
                    // and a bare scheme gives an empty name, which falls back to marine.
                    String icon_name = items.get(position).type.replace("_scheme","").replace("scheme","");
                    if (icon_name.length()==0) icon_name="marine";
                    // A name with no matching drawable gives id 0, getDrawable throws, and the
                    // empty catch keeps the layout's default icon.
                    int id = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
                    ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(id));
                } catch (Exception e) {
                }
            }


        // The dialog receives the whole items list along with the tapped entry.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathsAndUtils.isOnline(context)) {
                    ((DetailActivity) context).showDialogScheme(items.get(position), items);
                }else{
                    DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message),context);
                }
            }
        });

        //night mode
        if (sp.getBoolean("night_mode",false)) {
            ((TextView) rowView.findViewById(R.id.tv_letra)).setTextColor(context.getResources().getColor(R.color.white));
            rowView.setBackgroundColor(context.getResources().getColor(R.color.grey_high));
        }

        rowView.setAlpha(0.92f);

        return rowView;
    }

        public void replace_bitmaps(){

    }
}
