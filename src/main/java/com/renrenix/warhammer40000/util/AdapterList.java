/*
 * Builds the rows of a list of Letra items: each row shows the item's letra value in the default
 * typeface from DetailActivity next to a fixed small icon, drawn slightly transparent.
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

public class AdapterList extends ArrayAdapter<Letra> {
    private final Activity context;
    ArrayList<Letra> items = new ArrayList<Letra>();
    Typeface custom_font;
    AdapterList adapter = this;
    public SharedPreferences sp;

    public AdapterList(Activity context, ArrayList<Letra> _items) {
        super(context, R.layout.list_letras, _items);
        this.context = context;
        // Looked up once here and reused for every row getView builds.
        custom_font =DetailActivity.getDefaultTypeface(context);
        items = _items;
        sp = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on each call, and with a null root the ListView's layout params
        // are not applied to it.
        View rowView= inflater.inflate(R.layout.list_letras, null, true);


            ((TextView) rowView.findViewById(R.id.tv_letra)).setTypeface(custom_font);
            ((TextView) rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(items.get(position).letra));
            ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small));


        // Alpha 0.89 lets whatever is behind the list show faintly through each row.
        rowView.setAlpha(0.89f);

        return rowView;
    }
}
