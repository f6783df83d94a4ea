/*
 * Binds a list of Categoria entries to rows of the list_cate layout. Each row shows the entry name
 * in bold, an icon picked by its key_cate and, when online, an ad slot on the fifth row. Tapping a
 * row's list_image area dispatches on key_cate to static DetailActivity methods that show text, a
 * list, a web page or images, and then set the screen title to the entry name. Several branches
 * recheck connectivity at tap time and show a no-connection message when offline. The connected
 * flag used for the ad is fixed when the adapter is built. Default shared preferences supply the
 * language and list-type choices read during dispatch.
 */
package com.renrenix.warhammer40000.util;

import android.annotation.SuppressLint;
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

public class AdapterCate extends ArrayAdapter<Categoria> {
    /**
     * Replaced in the constructor by the same list passed to the superclass, so getView and the
     * click handlers read the list ArrayAdapter counts; the initial empty list is discarded.
     */
    ArrayList<Categoria> items=new ArrayList<Categoria>();
    private final Activity context;
    Typeface custom_font;
    /**
     * Sampled once in the constructor, so rows built later keep this value even if the device goes
     * on- or offline; the ad row depends on the state at construction.
     */
    boolean connected=false;
    public SharedPreferences sp;

    AdapterCate adapter = this;

    public AdapterCate(Activity context,  ArrayList<Categoria> matches) {
        super(context, R.layout.list_cate, matches);
        this.context = context;
        custom_font = DetailActivity.getDefaultTypeface(context);
        items=matches;
        this.sp =PreferenceManager.getDefaultSharedPreferences(context);
        connected= PathsAndUtils.isOnline(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call with no parent, so the listener, icon and ad
        // visibility set below never carry over from another position.
        View rowView = inflater.inflate(R.layout.list_cate, null, true);
        ((TextView)rowView.findViewById(R.id.tv_cate)).setTypeface(custom_font, Typeface.BOLD);
        ((TextView)rowView.findViewById(R.id.tv_cate)).setText(items.get(position).name);

        // Captured when the row is built and used only for the icon; the click handler instead
        // reads items.get(position) at tap time, so it acts on whatever entry sits at that index
        // then.
        final String key_cate=items.get(position).key_cate;

        rowView.findViewById(R.id.list_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Branches are tested in order and only one runs; a key matching none of them
                // makes the tap do nothing and leaves the title unchanged.
                if (items.get(position).key_cate.equals("info")) {
                        DetailActivity.showText(items.get(position).key_cate,context);
                    DetailActivity.setTitle(items.get(position).name,context);

                } else if (items.get(position).key_cate.equals("bio")) {
                    // Online, a web page chosen by the stored language is shown; offline it falls
                    // back to the local text for the key. The title is set in both cases, after
                    // the content call.
                    if (PathsAndUtils.isOnline(context)) {
                        // Reads the same default preferences as the sp field.
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        String language = sp.getString("language", "en");
                        // Only the exact value "es" picks the Spanish page; any other stored
                        // language, or none (default "en"), gets the English one.
                        if (language.equals("es"))
                            DetailActivity.showPDFCate("https://es.wikipedia.org/wiki/Warhammer_40_000#Ej\u00e9rcitos",context);
                        else
                            DetailActivity.showPDFCate("https://en.wikipedia.org/wiki/Warhammer_40,000_species",context);

                    } else {
                            DetailActivity.showText(items.get(position).key_cate,context);
                    }
                    DetailActivity.setTitle(items.get(position).name,context);

                } else if (items.get(position).key_cate.equals("disc") || items.get(position).key_cate.equals("frases")){
                    DetailActivity.showText(items.get(position).key_cate,context);
                    DetailActivity.setTitle(items.get(position).name,context);
                } else if (items.get(position).key_cate.equals("chrono") || items.get(position).key_cate.equals("err")
                        || items.get(position).key_cate.equals("letras")|| items.get(position).key_cate.equals("docu")
                        || items.get(position).key_cate.contains("videos")|| items.get(position).key_cate.equals("audio")) {

                // These keys open a list for the key. The videos test uses contains, so "videos"
                // through "videos6" and any other key holding that text all route here, with no
                // connectivity check.
                DetailActivity.setList(items.get(position).key_cate,context);
                DetailActivity.setTitle(items.get(position).name,context);
                }else if (items.get(position).key_cate.equals("color_schemes")) {
                    if (PathsAndUtils.isOnline(context)){
                        // Unlike the plain list keys, color_schemes needs a connection at tap
                        // time; offline only a message appears and the title is left as it was.
                        DetailActivity.setList(items.get(position).key_cate,context);
                        DetailActivity.setTitle(items.get(position).name,context);
                    } else {
                        DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message),context);
                    }
                }else if (items.get(position).key_cate.equals("color")) {
                    if (PathsAndUtils.isOnline(context)){
                        // Opened only when online at tap time; offline the same no-connection
                        // message is shown.
                        DetailActivity.showWebRaw("http://colors.example/tabla-equivalencia-colores.php",context);
                        DetailActivity.setTitle(items.get(position).name,context);
                    } else {
                        DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message),context);
                    }
                } else if (items.get(position).key_cate.equals("images") || items.get(position).key_cate.equals("img_scheme")) {
                    if (PathsAndUtils.isOnline(context)) {
                        // list_type 0, also the default when unset, shows images through the
                        // activity instance, so context must be a DetailActivity here or the cast
                        // throws; any other value opens the list view for the key.
                        int type_list = sp.getInt("list_type", 0);
                        if (type_list == 0) {
                            ((DetailActivity) context).showImgs(context, items.get(position).key_cate);

                        } else {

                            DetailActivity.setList(items.get(position).key_cate, context);
                        }
                        DetailActivity.setTitle(items.get(position).name, context);
                    } else {
                        DetailActivity.showMessage(context.getResources().getString(R.string.no_connection_message), context);
                    }
                } else if (items.get(position).key_cate.contains("cantaor")) {
                    // Matched with contains and checked last, so a key holding this text opens a
                    // list only if no earlier branch matched it.
                    DetailActivity.setList(items.get(position).key_cate,context);
                    DetailActivity.setTitle(items.get(position).name,context);
                }
            }
        });
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

        // Icons are chosen by exact key. Because "docu" is matched by the branch above, "docu" gets
        // video2 and the docu/info branch only applies to "info". Unmatched keys keep the image
        // from the layout.
        if (key_cate.equals("videos")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video));
        } else if (key_cate.equals("videos2")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video2));
        } else if (key_cate.equals("videos3")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video3));
        } else if (key_cate.equals("videos4")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video4));
        } else if (key_cate.equals("videos5")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video5));
        } else if (key_cate.equals("videos6")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video6));
        } else if (key_cate.equals("color")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.color));
        } else if (key_cate.equals("chrono")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.chrono));
        } else if (key_cate.equals("color_schemes")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.marine));
        } else if (key_cate.equals("images")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.meme));
        } else if (key_cate.equals("docu")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video2));
        } else if (key_cate.equals("frases")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.quotes));
        } else if (key_cate.equals("err")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.err));
        } else if (key_cate.equals("bio")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small));
        } else if (key_cate.equals("audio")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
        } else if (key_cate.equals("docu") || key_cate.equals("info")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.text));
        } else if (key_cate.equals("letras")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.lyric));
        } else if (key_cate.equals("disc")) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.disc));
        }

        // Only the row at index 4 carries the ad, and only if the device was online when the
        // adapter was created. ad_type is committed as banner before the container is made visible
        // and showAdDuhnn is called.
        if (connected && position==4) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putString("ad_type","banner").commit();
            LinearLayout layout_ad= (LinearLayout) rowView.findViewById(R.id.ad_container);
            layout_ad.setVisibility(View.VISIBLE);
            AdsDuhnn ad=new AdsDuhnn();
            ad.showAdDuhnn(context,(LinearLayout) rowView.findViewById(R.id.ad_container));
        }

        // Every row, the ad row included, is drawn at 89% opacity.
        rowView.setAlpha(0.89f);
        return rowView;
    }
}
