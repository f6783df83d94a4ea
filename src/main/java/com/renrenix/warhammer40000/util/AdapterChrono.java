/*
 * Binds Chrono entries to list_cate rows that show the entry name in the typeface from
 * DetailActivity.getAwesomeTypeface. A row named "apps" becomes a styled promo row with its own
 * label and icon and no tap action. Every other row opens its url when tapped, picking the web
 * call by the entry's landscape flag, or shows a no-connection message when offline. Shared
 * preferences drive font size, night-mode colours and the row that holds the ad. Building the
 * adapter also clears error_pdf.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;
import com.renrenix.warhammer40000.ads.AdsDuhnn;

import java.util.ArrayList;

public class AdapterChrono extends ArrayAdapter<Chrono> {
    ArrayList<Chrono> items=new ArrayList<Chrono>();
    private final Activity context;
    Typeface custom_font;
    boolean connected=false;
    public SharedPreferences sp;
    int ad_position=25;
    /**
     * Row index that gets the ad; overwritten in the constructor from first_pos_list, which falls
     * back to the same 9.
     */
    int first_pos=9;

    AdapterChrono adapter = this;

    public AdapterChrono(Activity context,  ArrayList<Chrono> matches) {
        super(context, R.layout.list_cate, matches);
        this.context = context;
        custom_font = DetailActivity.getAwesomeTypeface(context);
        items=matches;
        this.sp =PreferenceManager.getDefaultSharedPreferences(context);
        // Reset to false each time an adapter is created, committed synchronously before any row
        // is built.
        this.sp.edit().putBoolean("error_pdf",false).commit();
        if ( PathsAndUtils.isOnline(context)) connected=true;

        first_pos=sp.getInt("first_pos_list",9);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_cate, null, true);
        // With an empty list this is skipped and the bare layout row is returned, still with the
        // alpha applied.
        if (items.size()>0) {

            ((TextView) rowView.findViewById(R.id.tv_cate)).setTypeface(custom_font);
            ((TextView) rowView.findViewById(R.id.tv_cate)).setText(items.get(position).name);

            // setTextSize(float) takes scaled pixels, so the pixel dimension is divided by
            // density; for example a 36px dimension at density 2.0 gives 18.
            if (sp.getBoolean("use_higher_font",false))
                ((TextView)rowView.findViewById(R.id.tv_cate)).setTextSize(context.getResources().getDimension(R.dimen.paddingButton2)/context.getResources().getDisplayMetrics().density);

            // The row named exactly "apps" gets a blue background, white bold text, a label from
            // resources and a square icon with a right margin; it gets no click listener, so
            // tapping it does nothing.
            if (items.get(position).name.equals("apps")) {
                rowView.findViewById(R.id.list_image).setBackgroundColor(context.getResources().getColor(R.color.blue_light2));
                ((TextView) rowView.findViewById(R.id.tv_cate)).setTypeface(custom_font, Typeface.BOLD);
                ((TextView) rowView.findViewById(R.id.tv_cate)).setTextColor(Color.WHITE);
                ((TextView) rowView.findViewById(R.id.tv_cate)).setTextSize(context.getResources().getDimension(R.dimen.textdimen)/context.getResources().getDisplayMetrics().density);

                ((TextView) rowView.findViewById(R.id.tv_cate)).setText(context.getResources().getString(R.string.test_apps));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.play_button_dimen2),context.getResources().getDimensionPixelOffset(R.dimen.play_button_dimen2));
                params.setMargins(0,0,context.getResources().getDimensionPixelOffset(R.dimen.paddingButton1),0);
                ((ImageView)rowView.findViewById(R.id.img)).setLayoutParams(params);
                ((ImageView)rowView.findViewById(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.google_play));
            } else {
            rowView.findViewById(R.id.list_image).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PathsAndUtils.isOnline(context)) {
                        // Connectivity is checked again at tap time. Landscape entries go to
                        // showWebNoClick; the others first commit hide_header as true, so the flag
                        // is stored before showWebRaw runs.
                        if (items.get(position).landscape) {
                            DetailActivity.showWebNoClick(items.get(position).url, context);
                        } else {
                            sp.edit().putBoolean("hide_header", true).commit();
                            DetailActivity.showWebRaw(items.get(position).url, context);
                        }
                    } else {
                        DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message),context);
                    }
                }
            });
                ((ImageView) rowView.findViewById(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.chrono));
            }
            // Only the single row at first_pos gets an ad, and only if the device was online at
            // construction; if first_pos lies beyond the list, no ad appears.
            if (connected && position==first_pos) {
                LinearLayout layout_ad= (LinearLayout) rowView.findViewById(R.id.ad_container);
                layout_ad.setVisibility(View.VISIBLE);
                AdsDuhnn ad=new AdsDuhnn();
                ad.showAdDuhnn(context,(LinearLayout) rowView.findViewById(R.id.ad_container));
            }
            // Night mode is read on each getView call, so a change applies to rows built after it.
            if (sp.getBoolean("night_mode",false)) {
                if (rowView!=null) {
                    if (rowView.findViewById(R.id.tv_cate) != null)
                        ((TextView) rowView.findViewById(R.id.tv_cate)).setTextColor(context.getResources().getColor(R.color.white));
                    rowView.setBackgroundColor(context.getResources().getColor(R.color.grey_high));
                }
            }
        }
        rowView.setAlpha(0.89f);
        return rowView;
    }
}
