/*
 * Builds a country-specific catalogue of product links and shows it in two ways: as a full shop
 * grid, or as a single ad row that rotates over time. Tapping either one opens the product's link
 * through a view intent. Which catalogue is used depends on the curr_country value in the default
 * shared preferences; isAmazonCountry fills that value on first use through set_user_country and
 * getUserCountry, which read SIM, network or locale data. showShop rebuilds the grid inside
 * layout_shop on every call. showAdAmazon reuses a row cached on DetailActivity until 35 seconds
 * have passed since the last build, then builds a new one from a random item. All methods are
 * static and share state only through the preference keys curr_country, curr_page, night_mode and
 * last_amazon_load, plus that cached row, and the two show methods create views, so they must run
 * on the UI thread.
 */
package com.renrenix.warhammer40000.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrenix.warhammer40000.DetailActivity;
import com.renrenix.warhammer40000.R;
import com.renrenix.warhammer40000.util.CallPhpServer;

import java.util.ArrayList;
import java.util.Random;

/**
 * Has no fields of its own. Each method takes the activity it reads resources, views and default
 * preferences from, so the only state that outlives a call is what is written to preferences or
 * handed to DetailActivity.
 */
public class AmazonShop {

    /**
     * Builds a new list on every call and picks one of two hard-coded catalogues by the stored
     * curr_country code. Only the exact value es selects the first catalogue. Callers index into
     * the result, and showAdAmazon passes its size to Random.nextInt, so the list must never be
     * empty.
     */
    public static ArrayList<AmazonItem> getAmazonItems(Activity activity) {

        ArrayList<AmazonItem> items = new ArrayList<AmazonItem>();

        // The empty-string default means a key that was never written fails the comparison and
        // falls to the second catalogue. set_user_country is the only method here that writes this
        // key.
        SharedPreferences settings_curr = PreferenceManager.getDefaultSharedPreferences(activity);
//        es
        if (settings_curr.getString("curr_country", "").equals("es")) {

            // List order is display order. showShop lays items out row by row in this sequence and
            // opens a new headed section at every item whose title is non-empty, so moving an
            // entry can move it into a different section.
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51-4Zk25qEL._SL250_.jpg",
                    "https://amzn.to/37O96Kn",
                    "Citadel Warhammer 40k Indomitus en Castellano",
                    "Warhammer - Escenografía"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51UPTivA0CL._SL250_.jpg",
                    "https://amzn.to/37PvVxg",
                    "Warhammer Age of Sigmar Start Collecting! Ironjawz"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51rzkJjks7L._SL250_.jpg",
                    "https://amzn.to/3rut8RN",
                    "Warhammer 40k - Szarekh El Rey silencioso: Necrones"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51vX8Wpxs2L._SL250_.jpg",
                    "https://amzn.to/37Nxmfw",
                    "Warhammer 40k - Necron Echarde C'Tan du Dragon du Néant"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51V+lYERq-L._SL250_.jpg",
                    "https://amzn.to/3nQCdT1",
                    "Warhammer 40000 - Imperial Knights Armiger WARGLAIVES"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31ytX3H-OeL._SL250_.jpg",
                    "https://amzn.to/3nO7mqc",
                    "Warhammer 40000 Carry Case"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/510Dkf4BrlL._SL250_.jpg",
                    "https://amzn.to/3mMsP19",
                    "Devastator Squad Figuras"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51prefnrP1L._SL250_.jpg",
                    "https://amzn.to/2M46FuJ",
                    "Core Book (9th Edition) - Warhammer 40,000"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51X43bdbStL._SL250_.jpg",
                    "https://amzn.to/34Kn9Pg",
                    "Warhammer 40,000 Elite Edition Starter Set"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41uwyaTgo2L._SL250_.jpg",
                    "https://amzn.to/38CcIye",
                    "Imperio, Warhammer 40000"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51pGJTTNwjL._SL250_.jpg",
                    "https://amzn.to/38Ealea",
                    "War-Torn City Edificios multinivel en ruinas"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41vSEQM5VhL._SL250_.jpg",
                    "https://amzn.to/3mKRWSh",
                    "Refinería - Prepintada – 28mm Terreno"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41X8Mkr7-6L._SL250_.jpg",
                    "https://amzn.to/3mQOFAC",
                    "Escombros y Barricadas\u202f\u2013 Escala 28mm/Heroica Wargaming"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51jfPpLXnqL._SL250_.jpg",
                    "https://amzn.to/3nPsuMt",
                    "Sistema de Trincheras Completo - 28mm"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/21xKef+oaWL._SL250_.jpg",
                    "https://amzn.to/2MZBCkc",
                    "Nuevo Apple Mac mini",
                    "Ordenadores"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/316ArzLeJ2L._SL250_.jpg",
                    "https://amzn.to/38QBwUN",
                    "Apple MacBook Air de 13 pulgadas"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31gz15NSiLL._SL250_.jpg",
                    "https://amzn.to/2XFzgsU",
                    "ACEPC Mini PC"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41Y2Vs8NgSL._SL250_.jpg",
                    "https://amzn.to/39PujDJ",
                    "Apple MacBook Pro de 16 pulgadas"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/411gY-fgRJL._SL250_.jpg",
                    "https://amzn.to/3oICYOi",
                    "ASUS ZenBook 14 UM431DA-AM022"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51SjRAd2yOL._SL250_.jpg",
                    "https://amzn.to/3suL3IE",
                    "ASUS TUF Gaming A15"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41lRvLWEn7L._SL250_.jpg",
                    "https://amzn.to/3igarx3",
                    "ASUS M509DA-EJ071"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41DVyNms9DL._SL250_.jpg",
                    "https://amzn.to/3bUDq8P",
                    "Portátil Dell Vostro 3501"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41fCkHArH0L._SL250_.jpg",
                    "https://amzn.to/3imT79N",
                    "Dell Portátil Intel Core i7"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51KBNTzSX0L._SL250_.jpg",
                    "https://amzn.to/3qlx6Lm",
                    "Dell XPS 15 7590",
                    1));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31i3tpuXxxL._SL250_.jpg",
                    "https://amzn.to/3qoiPgZ",
                    "Oculus Rift S PC-Powered",
                    "Gafas VR"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41LQ4D2Le7L._SL250_.jpg",
                    "https://amzn.to/39BKSmo",
                    "HP Reverb"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31MPSDnQmUL._SL250_.jpg",
                    "https://amzn.to/35GYSKc",
                    "Oculus Quest 2"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/4162+eWwY7L._SL250_.jpg",
                    "https://amzn.to/3oQMG12",
                    "HTC Vive VR Gafas de vídeo",
                    1));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41PQfru2cDL._SL250_.jpg",
                    "https://amzn.to/35JfH7m",
                    "ASUS S340MF-59400F005D",
                    "Sobremesa"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31XYOD1so2L._SL250_.jpg",
                    "https://amzn.to/2XJxgzW",
                    "DeepGaming Antrax-L V2"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41mFv2OPHML._SL250_.jpg",
                    "https://amzn.to/3ieo9Rf",
                    "Megaport Ordenador Gaming PC AMD"));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/414rWUrLoAL._SL250_.jpg",
                    "https://amzn.to/3nNhhLQ",
                    "Lenovo T530-28ICB",
                    1));

        } else {

            // Every stored code other than es reaches this list, including us, an unset key, and
            // codes for which isAmazonCountry returns false.
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41Dgn-2OaTL._SL250_.jpg",
                    "https://amzn.to/38Cb2EW",
                    "80 Slot Figurine Minature Carrier - Storage",
                    "Warhammer - Scenery"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51X43bdbStL._SL250_.jpg",
                    "https://amzn.to/3nQDTvB",
                    "Warhammer 40,000: Elite Edition"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51prefnrP1L._SL250_.jpg",
                    "https://amzn.to/3pl9u96",
                    "WARHAMMER 40000: CORE BOOK"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/516uNI-HoLL._SL250_.jpg",
                    "https://amzn.to/3nPYSPj",
                    "Warhammer 40,000 Command Edition Starter Box"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51o0uKKOyWL._SL250_.jpg",
                    "https://amzn.to/3aH2GP3",
                    "Warhammer 40,000 Knight Preceptor Canis Rex"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/61KBcFIMCmL._SL250_.jpg",
                    "https://amzn.to/2KE9BOe",
                    "Warhammer 40,000 Tau Empire Start Collection Set"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51WBKmfxkIL._SL250_.jpg",
                    "https://amzn.to/38CGjHJ",
                    "Warhammer 40,000 Kill Team Starter Set"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51sKuGefTGL._SL250_.jpg",
                    "https://amzn.to/2KsC61D",
                    "The Army Painter Miniature Painting Mega Kit Paint Set"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51Ye9leKQ2L._SL250_.jpg",
                    "https://amzn.to/34JiFs6",
                    "Death Guard Daemon Primarch Mortarion Warhammer 40,000"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51RJdRgohAL._SL250_.jpg",
                    "https://amzn.to/3hgfmxJ",
                    "Warhammer 40k - Zone de Bataille Manufactorum : Vertigus"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/5195wAAzwOL._SL250_.jpg",
                    "https://amzn.to/2R4Anmi",
                    "Twilight Imperium - 4th Edition"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51HKhzLxU6L._SL250_.jpg",
                    "https://amzn.to/3evpR0l",
                    "LOTR - Journeys In Middle-Earth"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51mfvZtGjqL._SL250_.jpg",
                    "https://amzn.to/3f1TJAt",
                    "War of The Ring 2nd Edition"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/615qH08lMIL._SL250_.jpg",
                    "https://amzn.to/3f1TFAJ",
                    "Wizards of the Coast Axis and Allies"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/510ubydpxgL._SL250_.jpg",
                    "https://amzn.to/3obNYEF",
                    "WizKids Quarriors Qultimate Quedition "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/5185QoFw9xL._SL250_.jpg",
                    "https://amzn.to/3txOD4f",
                    "Black Seas The Age of Sail Master & Commander "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/61nGnxS4PdL._SL250_.jpg",
                    "https://amzn.to/33FYivb",
                    "Atomic Mass Marvel Crisis Protocol Core Game"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51ekbSk+jML._SL250_.jpg",
                    "https://amzn.to/33u2LAI",
                    "Takeover War Games Playset with 2 NXT Rings"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51ylGXQxncL._SL250_.jpg",
                    "https://amzn.to/3o87ZMg",
                    "Risk Warhammer 40,000 Board Game"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51LI5dy9kBL._SL250_.jpg",
                    "https://amzn.to/3hiyM7f",
                    "Battle Game Mat - 48x72"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41QLJRiq1bL._SL250_.jpg",
                    "https://amzn.to/2MbSIex",
                    "Skirmish Sigmarite Mausoleum"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51pGJTTNwjL._SL250_.jpg",
                    "https://amzn.to/2WNCZEe",
                    "Torn City Ruined Multi-Storey Buildings"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41WDWjqABgL._SL250_.jpg",
                    "https://amzn.to/3nTuFiq",
                    "Citadel Sector Mechanicus Sacristan Forgeshrine"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/5135GTlUyKL._SL250_.jpg",
                    "https://amzn.to/34Hjqli",
                    "Realm of Battle Blasted Hallowheart Scenery"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41q2b-5aFSL._SL250_.jpg",
                    "https://amzn.to/3hgMvcu",
                    "Warhammer Age of Sigmar: Azyrite Shattered Plaza"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31JoaHeoZ0L._SL250_.jpg",
                    "https://amzn.to/3nIgT1b",
                    "ROG Strix GL10DH Gaming Desktop PC",
                    "Computers"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41RAyTDPJoL._SL250_.jpg",
                    "https://amzn.to/3qnNtHb",
                    "ASUS ZenBook 13 Ultra-Slim"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41fdETvhfVL._SL250_.jpg",
                    "https://amzn.to/35Ieihv",
                    "ASUS Desktop S300, Intel Core i7"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/412Xj0kruAL._SL250_.jpg",
                    "https://amzn.to/3oIFSCG",
                    "ASUS ROG Zephyrus G14 14\" "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31+G-o8iK-L._SL250_.jpg",
                    "https://amzn.to/2XL9rYx",
                    "New Apple MacBook Air"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/316Agzc-+UL._SL250_.jpg",
                    "https://amzn.to/3qquGLE",
                    "New Apple MacBook Pro"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41x5jQLQLZL._SL250_.jpg",
                    "https://amzn.to/38JCGkC",
                    "Apple MacBook Pro 13-inch"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41Jqw46167L._SL250_.jpg",
                    "https://amzn.to/2XIdvZw",
                    "Apple MacBook Pro 13in Core i5"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41YS2sOs8-L._SL250_.jpg",
                    "https://amzn.to/2KgYtqu",
                    "Newest Dell Inspiron 15.6\""
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41EoX0eJ9uL._SL250_.jpg",
                    "https://amzn.to/39ziNfx",
                    "Dell XPS7390 13\" InfinityEdge",
                    1
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41LdhVkAk6L._SL250_.jpg",
                    "https://amzn.to/3oOP6NI",
                    "Computer Desktop Element Mini 9300 "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41EEEidyFOL._SL250_.jpg",
                    "https://amzn.to/2Lr55mX",
                    "Computer Desktop Trace 4 9310"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41dpAMv2H4L._SL250_.jpg",
                    "https://amzn.to/2XFiREZ",
                    "Computer Desktop Element MR 9320 "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41YypYRNCZL._SL250_.jpg",
                    "https://amzn.to/35LlmKl",
                    "SkyTech Blaze II Gaming Computer "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41QXIIv6+qL._SL250_.jpg",
                    "https://amzn.to/3oIHsEC",
                    "Alarco Gaming Desktop Computer Intel i5"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51JCfx4F+8L._SL250_.jpg",
                    "https://amzn.to/39EwPfX",
                    "CYBERPOWERPC Gamer Xtreme VR Gaming PC",
                    1
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31MPSDnQmUL._SL250_.jpg",
                    "https://amzn.to/2LQGYOb",
                    "Oculus Quest 2",
                    "VR"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31i3tpuXxxL._SL250_.jpg",
                    "https://amzn.to/2LDvSMP",
                    "Oculus Rift S PC-Powered VR Gaming"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/317ohBKLdGL._SL250_.jpg",
                    "https://amzn.to/2XJYFSc",
                    "VISIONHMD Bigeyes H3 Portable"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/31HkZJHxasL._SL250_.jpg",
                    "https://amzn.to/3nUZEKd",
                    "HTC Vive Cosmos Elite Virtual Reality System"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41cq40DtmmL._SL250_.jpg",
                    "https://amzn.to/3swqPyu",
                    "HTC VIVE Pro Virtual Reality System",
                    1
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/416uWFhHUEL._SL250_.jpg",
                    "https://amzn.to/3aWWykY",
                    "VASTKING KingPad K10 Pro 10.1\" Octa-Core Tablet",
                    "Miscellaneous"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41wgjOf7DDL._SL250_.jpg",
                    "https://amzn.to/3ecUEih",
                    "18.5 inch Android one Machine, Commercial Tablet Computer"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51Q0uhxRjrL._SL250_.jpg",
                    "https://amzn.to/3vB2xnp",
                    "Invicta Men's Pro Diver Scuba 48mm Gold Tone Stainless Steel"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51O2fzvXzTL._SL250_.jpg",
                    "https://amzn.to/3t7BWgl",
                    "Invicta Men's Reserve Venom Rose Gold Tone Stainless Steel"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41OSNs471ZL._SL250_.jpg",
                    "https://amzn.to/3eJmCRM",
                    "48x24x30in Raised Garden Bed"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51V46dijneL._SL250_.jpg",
                    "https://amzn.to/3udHcAi",
                    "3 Tier Raised Garden Bed,47” x 46.5” x 22” Elevated Wood Planter "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41RAlPCLggL._SL250_.jpg",
                    "https://amzn.to/3aWTVQ2",
                    "Artigarden 60 Inch Outdoor Shepherd Hook "
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41bgePC2qiL._SL250_.jpg",
                    "https://amzn.to/3gWQ8Gw",
                    "Vivere Double Cotton Hammock with Space Saving Steel Stand"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51MtpwP7thL._SL250_.jpg",
                    "https://amzn.to/2SdhVrK",
                    "Patio Watcher 11 Feet Quilted Fabric Hammock"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/417nmi1S-CL._SL250_.jpg",
                    "https://amzn.to/3thvEdP",
                    "HP Elite SFF Computer Desktop PC"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/41QzSBicHGL._SL250_.jpg",
                    "https://amzn.to/3vCLOjA",
                    "iBUYPOWER Gaming PC Computer Desktop"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51NgcbkDMML._SL250_.jpg",
                    "https://amzn.to/2Sdi4vi",
                    "Apple iMac MF883LL/A 21.5-Inch"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51wzHSyPQtL._SL250_.jpg",
                    "https://amzn.to/3375srI",
                    "Letters from Whitechapel"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51VGRAziFjL._SL250_.jpg",
                    "https://amzn.to/2QGYIyw",
                    "CATAN Board Game 25th Anniversary Edition"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/513-lrmjs2L._SL250_.jpg",
                    "https://amzn.to/3h17a6f",
                    "Stonemaier Games Scythe Board Game"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/515Da3ScjdL._SL250_.jpg",
                    "https://amzn.to/3eRCvp8",
                    "Bloodborne: The Board Game"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51w+QnV6VWL._SL250_.jpg",
                    "https://amzn.to/3tlAEOZ",
                    "Dark Souls: The Board Game"
            ));
            items.add(new AmazonItem(
                    "https://m.media-amazon.com/images/I/51IGbsoM9cL._SL250_.jpg",
                    "https://amzn.to/3aW7EqG",
                    "Pirates of the Caribbean Pirates Dice: A Game of High Seas Deception"
            ));
        }

        // Each caller gets its own list. showShop's click listeners keep this reference and read
        // dest_url from it by index at tap time, so it must not be changed after the grid is
        // built.
        return items;
    }

    /**
     * Rebuilds the shop page on every call. It clears R.id.layout_shop, hides the list and the
     * menu, shows the back button, and appends a disclaimer under the grid.
     */
    public static void showShop(Activity activity) {

        // The list is fetched once and captured by every tile listener below, so each tile keeps
        // opening the item it was built from even if curr_country changes later.
        ArrayList<AmazonItem> items = getAmazonItems(activity);

        ScrollView sv = activity.findViewById(R.id.scroll_container3);
        // Scrolling to the top before rebuilding means the shop opens at its start rather than at
        // the offset left by the page shown before.
        sv.smoothScrollTo(0, 0);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so anything that reads curr_page right after this method
        // returns already sees cat_shop.
        settings.edit().putString("curr_page", "cat_shop").commit();

        // These four visibility changes swap the screen from the list or menu page to the scroll
        // container that hosts layout_shop.
        activity.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.list_items).setVisibility(View.GONE);
        activity.findViewById(R.id.scroll_container3).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.layout_menu).setVisibility(View.GONE);

        final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layout_shop);
        layout.setVisibility(View.VISIBLE);
        // Removing the old children keeps repeated calls from stacking a second grid and a second
        // disclaimer under the first.
        if (layout.getChildCount() > 0) layout.removeAllViews();

        // After the clear above, the layout has no children, so this block runs on every call.
        if (layout.getChildCount() == 0) {

            // One typeface is read once and reused for every header and tile label built in the
            // loop.
            Typeface font = DetailActivity.getDefaultTypeface(activity);
            // create menu of items with no patterns (only images and text)
            final int img_dimen = activity.getResources().getDimensionPixelOffset(R.dimen.img_dimen);
            final int txtdimen = activity.getResources().getDimensionPixelOffset(R.dimen.txt_dimen);
            final int paddingButton = activity.getResources().getDimensionPixelOffset(R.dimen.paddingButton);
            final int paddingLow = activity.getResources().getDimensionPixelOffset(R.dimen.paddingLow);
            final int paddingButton1 = activity.getResources().getDimensionPixelOffset(R.dimen.paddingButton1);

            int orientation = activity.getResources().getConfiguration().orientation;
            // Columns per row are the screen width divided by one tile's width plus its side
            // padding, then clamped. With a 1080-pixel width, img_dimen 300 and paddingButton1 20,
            // 1080 / 340 gives 3 columns. A result below 2 is raised to 2. A result above 4
            // becomes 4 in portrait, is capped at 6 in landscape, and is left unchanged for any
            // other orientation value.
            int numicons = activity.getResources().getDisplayMetrics().widthPixels / (img_dimen + 2 * paddingButton1);
            if (numicons < 2)
                numicons = 2;
            else if (numicons > 4) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) numicons = 4;
                else if (orientation == Configuration.ORIENTATION_LANDSCAPE) if (numicons > 6) numicons = 6;
            }

            // The separator dimension is the thickness in pixels of the faded line drawn under
            // each section header.
            final int separator = activity.getResources().getDimensionPixelOffset(R.dimen.separator);

            // ll is the current horizontal row. It starts null, so the first item always opens a
            // row, headed or plain depending on its title.
            LinearLayout ll = null;
            for (int i = 0; i < items.size(); i++) {
                // Each item has its own try block. An exception is logged and the rest of that
                // item is skipped, but views already attached for it, such as its container, stay
                // in the layout, and the loop goes on with the next item.
                try {
                    // a titled item starts a new section; otherwise a new row starts when the current one is full
                    if (ll == null || ll.getChildCount() == numicons || items.get(i).title.length() > 0) {
                        // The inner test separates the two reasons for a new row: a titled item
                        // builds a headed row, and otherwise a missing or full row is replaced by
                        // a plain one.
                        if (items.get(i).title.length() > 0) {
                            // The header text is added as the first child of this same row, so it
                            // takes one of the numicons slots. With 3 columns, a headed row holds
                            // the title plus 2 tiles before the next row starts.
                            ll = new LinearLayout(activity);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            ll.setGravity(Gravity.CENTER);
                            ll.setLayoutParams(params2);
                            // The top margin is skipped when the very first item is titled, so the
                            // grid starts without a gap. It is set on params2 after
                            // setLayoutParams, which still works because the row holds that same
                            // object and has not been laid out yet.
                            if (i > 0) params2.setMargins(0, paddingButton1, 0, 0);
                            layout.addView(ll);

                            TextView sep_text = new TextView(activity);
                            sep_text.setTypeface(font, Typeface.BOLD);
                            sep_text.setText(items.get(i).title);
                            sep_text.setGravity(Gravity.CENTER);
                            // Headers use the red colour resource and are upper-cased on screen
                            // whatever the casing of the title string.
                            sep_text.setTextColor(activity.getResources().getColor(R.color.red));
                            sep_text.setAllCaps(true);
                            // A white shadow is the day default; the night_mode check just below
                            // swaps it for black.
                            sep_text.setShadowLayer(4.5f, 3, 3, Color.WHITE);

                            if (settings.getBoolean("night_mode", false))
                                sep_text.setShadowLayer(4.5f, 3, 3, Color.BLACK);

                            // getDimension returns pixels while setTextSize with a float takes
                            // scaled pixels, so dividing by density converts back. For example, a
                            // 24-pixel dimension on a density-2 screen is passed as 12.
                            sep_text.setTextSize(activity.getResources().getDimension(R.dimen.textdimen) / activity.getResources().getDisplayMetrics().density);
                            sep_text.setPadding(paddingButton, paddingButton, paddingButton, 0);

                            LinearLayout.LayoutParams params_sep_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params_sep_text.gravity = Gravity.CENTER;
                            sep_text.setLayoutParams(params_sep_text);

                            ll.addView(sep_text);

                            View separatorDot = new View(activity);
                            // The line spans the full width and is separator pixels tall. It is
                            // added to the outer layout after the row, so it sits below the headed
                            // row rather than inside it.
                            LinearLayout.LayoutParams params_separator = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, separator);
                            params_separator.gravity = Gravity.CENTER;

                            separatorDot.setLayoutParams(params_separator);
                            // The gradient runs transparent, solid, transparent, giving a line
                            // that fades out toward both ends. 0 is a fully transparent colour,
                            // and night mode only changes the middle stop to white.
                            int[] colors = {0, 0xFF000000, 0};
                            if (settings.getBoolean("night_mode", false))
                                colors[1] = 0xFFFFFFFF;

                            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
                            separatorDot.setBackground(gd);

                            layout.addView(separatorDot);
                        } else {
                            ll = new LinearLayout(activity);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll.setLayoutParams(params2);
                            // Plain rows get both a top and a bottom margin, while headed rows
                            // only get a top margin.
                            params2.setMargins(0, paddingButton1, 0, paddingButton);
                            layout.addView(ll);

                        }
                    }

                    // The vertical container stacks the image block above its label and is the
                    // view that receives the tap.
                    LinearLayout container = new LinearLayout(activity);
                    LinearLayout.LayoutParams params_container = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    container.setOrientation(LinearLayout.VERTICAL);


                    container.setLayoutParams(params_container);
                    // Padding alternates with the tile's position in its row: even positions pad
                    // on the right, odd ones on the left. In a headed row the title text is child
                    // 0, so the first tile there sits at position 1 and pads on the left.
                    if (ll.getChildCount() % 2 == 0)
                        container.setPadding(0, paddingButton1, paddingButton, paddingButton1);
                    else
                        container.setPadding(paddingButton, paddingButton1, 0, paddingButton1);
                    ll.addView(container);

                    // The three images are stacked in a RelativeLayout, which draws later children
                    // on top: first the white square, then the loaded product picture, then the
                    // empty_ico3 drawable over both. Each image is img_dimen square.
                    RelativeLayout rll = new RelativeLayout(activity);
                    LinearLayout.LayoutParams rlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rlparams.gravity = Gravity.CENTER;
                    rll.setLayoutParams(rlparams);
                    ImageView ib = new ImageView(activity);

                    RelativeLayout.LayoutParams params_ib = new RelativeLayout.LayoutParams(
                            img_dimen, img_dimen);
                    params_ib.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    ib.setImageDrawable(activity.getResources().getDrawable(R.drawable.empty_ico3));
                    ib.setScaleType(ImageView.ScaleType.FIT_XY);
                    ib.setAdjustViewBounds(true);
                    ib.setLayoutParams(params_ib);

                    ImageView wb = new ImageView(activity);
                    RelativeLayout.LayoutParams params_wb = new RelativeLayout.LayoutParams(
                            img_dimen, img_dimen);
                    params_wb.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    wb.setScaleType(ImageView.ScaleType.FIT_XY);
                    wb.setBackgroundColor(Color.WHITE);
                    wb.setAdjustViewBounds(true);
                    wb.setLayoutParams(params_wb);

                    ImageView iv = new ImageView(activity);
                    // The picture has the same size as the white square beneath it, so this inner
                    // padding leaves a white border around the product image.
                    iv.setPadding(paddingButton, paddingButton, paddingButton, paddingButton);

                    RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(img_dimen,
                            img_dimen);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setAdjustViewBounds(true);
                    iv.setLayoutParams(img_params);

                    // Glide decodes the remote picture at img_dimen square, and fitCenter scales
                    // it to fit inside that box without cropping.
                    RequestOptions options = new RequestOptions()
                            .override(img_dimen, img_dimen);

                    // Glide.with(activity) ties the load to the activity's lifecycle and loads
                    // asynchronously, so the tile appears before its picture arrives.
                    Glide.with(activity)
                            .load(items.get(i).img_url)
                            .apply(options)
                            .fitCenter()
                            .into(iv);

                    TextView textView = new TextView(activity);
                    textView.setTypeface(font);

                    textView.setText(items.get(i).text);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.BLACK);
                    // Labels are black by default and white when night_mode is set, matching the
                    // header shadow switch above.
                    if (settings.getBoolean("night_mode", false))
                        textView.setTextColor(Color.WHITE);
                    textView.setTextSize(activity.getResources().getDimension(R.dimen.textSize2) / activity.getResources().getDisplayMetrics().density);
                    textView.setPadding(paddingLow, paddingButton, paddingLow, paddingButton);
                    // A fixed width of txtdimen makes long product names wrap inside the tile
                    // instead of widening the row.
                    LinearLayout.LayoutParams params_txview = new LinearLayout.LayoutParams(txtdimen, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_txview.gravity = Gravity.CENTER;
                    textView.setLayoutParams(params_txview);

                    // The loop variable changes on each pass and cannot be captured by the
                    // anonymous listener, so its current value is copied into pos. A tap then
                    // parses that item's dest_url and starts a view intent, letting the system
                    // choose the app that opens the link.
                    final int pos = i;
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(pos).dest_url)));
                        }
                    });
                    // The order of these addView calls sets the stacking described above; swapping
                    // them would hide the picture behind the white square.
                    rll.addView(wb);
                    rll.addView(iv);
                    rll.addView(ib);
                    container.addView(rll);

                    container.addView(textView);
                } catch (Exception e) {
                    Log.d(DetailActivity.tag, "Exception creating apps menu");
                    e.printStackTrace();
                }
            }
        }

        // The disclaimer is added after the loop, so it is always the last child of layout_shop,
        // below every section.
        int paddingButton = activity.getResources().getDimensionPixelOffset(R.dimen.paddingButton);

        TextView textView = new TextView(activity);
        textView.setTypeface(DetailActivity.getDefaultTypeface(activity));
        // The disclaimer follows the same night_mode colour rule as the tile labels and uses the
        // default typeface.
        textView.setText(activity.getResources().getString(R.string.disclaim_amazon));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        if (settings.getBoolean("night_mode", false))
            textView.setTextColor(Color.WHITE);
        // Its text size reuses the activity_vertical_margin dimension, converted from pixels the
        // same way as the headers.
        textView.setTextSize(activity.getResources().getDimension(R.dimen.activity_vertical_margin) / activity.getResources().getDisplayMetrics().density);
        // Vertical padding is three times paddingButton, which sets the disclaimer apart from the
        // last row of tiles.
        textView.setPadding(paddingButton, 3 * paddingButton, paddingButton, 3 * paddingButton);
        LinearLayout.LayoutParams params_txview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_txview.gravity = Gravity.CENTER;
        textView.setLayoutParams(params_txview);
        layout.addView(textView);

    }

    /**
     * Returns true only when the stored country code is exactly us or es. The lol default marks a
     * missing key; in that case set_user_country looks the code up and stores it. The second read
     * uses en as its default, which is not in the list, so a failed lookup makes this method
     * return false.
     */
    public static boolean isAmazonCountry(Activity activity){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        String country = settings.getString("curr_country", "lol");
        if (country.equals("lol")) {
            AmazonShop.set_user_country(activity);
            // settings is read again after set_user_country has committed, so a code stored a
            // moment ago is seen here.
            country = settings.getString("curr_country", "en");
        }
        // The comparison is exact and case-sensitive, and set_user_country always stores lower
        // case, so stored codes match these entries. For example, gb scans both entries and
        // returns false.
        String[] amazonCountries = {"us", "es"};
        boolean valid = false;
        for (int i=0; i<amazonCountries.length;i++) {
            if (amazonCountries[i].equals(country)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * Stores the detected code in lower case under curr_country. When getUserCountry returns null
     * nothing is written, so isAmazonCountry tries the lookup again on its next call.
     */
    public static void set_user_country(Activity activity){
        String country = getUserCountry(activity);
//        country is set to country code i.e. US, GB, FR
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        if (country != null) settings.edit().putString("curr_country", country.toLowerCase()).commit();
    }

    /**
     * Tries its sources in order and returns the first usable one: first a two-letter SIM country,
     * then, on phones that are not CDMA, a two-letter network country. Both of these are
     * lowercased.
     */
    public static String getUserCountry(Activity activity) {
        try {
            final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase();
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not 3G (would be unreliable)
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase();
                }
            }

            // This point is reached when neither two-letter code was found. With a ready SIM, the
            // network code is returned exactly as the telephony service gives it, which can be
            // empty. Otherwise the region of the first configured locale is used. Neither result
            // is lowercased here; set_user_country lowercases whatever it stores.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return tm.getNetworkCountryIso();
            }
            return activity.getResources().getConfiguration().getLocales().get(0).getCountry();

        } catch (Exception e) {
            // Any exception thrown along the way is printed, and control falls through to the null
            // return below.
            e.printStackTrace();

        }
        // null tells set_user_country to leave curr_country untouched.
        return null;
    }

    /**
     * Shows one ad row in container, close to its top. When AdsDuhnn.isAdFreeActive returns true
     * or CallPhpServer.isOnline returns false, the container is hidden and nothing else happens.
     * Otherwise the row cached on DetailActivity is reused until 35 seconds after the last build;
     * after that, a fresh row is built from a random catalogue item and cached in its place.
     */
    public static void showAdAmazon(final Activity activity, LinearLayout container){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // These two checks run before the container check, so in this branch a null container
        // simply returns without logging.
        if (AdsDuhnn.isAdFreeActive(activity) || !CallPhpServer.isOnline(activity)) {
            if (container != null) container.setVisibility(View.GONE);
            return;
        }
        if (container != null) {
            // The activity must be a DetailActivity. This cast runs before the try block, so any
            // other activity type makes it throw out of this method.
            final LinearLayout ad = ((DetailActivity)activity).getAdAmazon();
            try {
                // build a new ad if none is cached or the cached one is older than 35 seconds
                if (ad == null || Math.abs(settings.getLong("last_amazon_load", 0) - System.currentTimeMillis()) > 35000){

                    // The timestamp is written before the row is built, so even a build that fails
                    // part way starts a new 35-second window.
                    settings.edit().putLong("last_amazon_load", System.currentTimeMillis()).commit();

                    Typeface font = DetailActivity.getDefaultTypeface(activity);

                    // The catalogue is rebuilt on every refresh, so a change to curr_country shows
                    // up in the next ad built.
                    ArrayList<AmazonItem> items = AmazonShop.getAmazonItems(activity);
                    // Any item of the current catalogue can be drawn, including those that head
                    // sections in the shop. nextInt(size) gives an index from 0 to size minus 1
                    // and throws if the list is empty.
                    final AmazonItem amazonItem = items.get(new Random().nextInt(items.size()));

                    int paddingButton = activity.getResources().getDimensionPixelOffset(R.dimen.paddingButton);
                    int row_item = activity.getResources().getDimensionPixelOffset(R.dimen.row_item);

                    LinearLayout pattern_row = new LinearLayout(activity);
                    pattern_row.setOrientation(LinearLayout.HORIZONTAL);
                    pattern_row.setBackground(activity.getResources().getDrawable(R.drawable.custom_btn_white));
                    // The row width comes from the dialog_dimen dimension and its background from
                    // custom_btn_white. Its text is fixed to black with no night_mode check,
                    // unlike the shop grid.
                    LinearLayout.LayoutParams params_pattern_row = new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelOffset(R.dimen.dialog_dimen), LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_pattern_row.gravity = Gravity.CENTER;
                    params_pattern_row.setMargins(0, paddingButton, 0, paddingButton);
                    pattern_row.setLayoutParams(params_pattern_row);
                    pattern_row.setPadding(0, paddingButton, 0 , paddingButton);


                    ImageView iv = new ImageView(activity);
                    // The picture is a row_item square with paddingButton margins on both sides,
                    // centered vertically next to the text column.
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(row_item, row_item);
                    lparams.gravity = Gravity.CENTER;
                    lparams.setMargins(paddingButton, 0, paddingButton, 0);
                    iv.setLayoutParams(lparams);

                    pattern_row.addView(iv);


                    // As in the shop grid, Glide decodes at the displayed size and fitCenter keeps
                    // the whole picture visible within that square.
                    RequestOptions options = new RequestOptions()
                            .override(row_item, row_item);

                    Glide.with(activity)
                            .load(amazonItem.img_url)
                            .apply(options)
                            .fitCenter()
                            .into(iv);

                    // The text column fills the rest of the row and holds the (Ad) label above the
                    // product name; the order of the addView calls further down sets that order.
                    LinearLayout text_cont = new LinearLayout(activity);
                    text_cont.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams params_text_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_text_cont.gravity = Gravity.CENTER;
                    params_text_cont.setMargins(0, paddingButton, 0, paddingButton);
                    text_cont.setLayoutParams(params_text_cont);

                    TextView title = new TextView(activity);
                    LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_title.gravity = Gravity.CENTER;
                    params_title.setMargins(0, 0, 0, paddingButton/2);
                    title.setPadding(paddingButton, 0, paddingButton*2, 0);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(font);
                    title.setLayoutParams(params_title);
                    // The title size comes from the textSize3 dimension, converted from pixels to
                    // scaled pixels by dividing by density.
                    title.setTextSize(activity.getResources().getDimension(R.dimen.textSize3)/ activity.getResources().getDisplayMetrics().density);
                    title.setText(amazonItem.text);

                    TextView desc = new TextView(activity);
                    LinearLayout.LayoutParams params_desc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_desc.gravity = Gravity.RIGHT;
                    params_desc.setMargins(0, 0, paddingButton, 0);
                    desc.setPadding(0, - paddingButton/2, 0, paddingButton/2);
                    desc.setTextColor(Color.BLACK);
                    desc.setGravity(Gravity.RIGHT);
                    desc.setTypeface(font);
                    desc.setLayoutParams(params_desc);
                    // The label size reuses the paddingButton1 dimension, converted the same way
                    // as the other text sizes.
                    desc.setTextSize(activity.getResources().getDimension(R.dimen.paddingButton1)/ activity.getResources().getDisplayMetrics().density);
                    desc.setText("(Ad)");

                    // Tapping anywhere on the row opens the chosen item's dest_url. amazonItem is
                    // final, so the listener can capture it.
                    pattern_row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(amazonItem.dest_url)));

                        }
                    });


                    text_cont.addView(desc);
                    text_cont.addView(title);

                    pattern_row.addView(text_cont);

                    // The expired row is detached first. The row is inserted as the second child
                    // when container still has one, and as the only child otherwise.
                    if (ad != null && ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
                    // Detaching first is required because adding a view that still has a parent
                    // throws IllegalStateException.
                    if (container.getChildCount() == 0) container.addView(pattern_row);
                    else container.addView(pattern_row, 1);

                    ((DetailActivity)activity).setAdAmazon(pattern_row);

                } else if (ad != null){
                    // Inside the window, the same cached row object is moved rather than rebuilt,
                    // so the product and its picture stay the same across calls. It is detached
                    // from any earlier parent, which may be this same container, and then
                    // reinserted at index 1, or at index 0 when the container is empty.
                    try {
                        ViewGroup parent = ((ViewGroup) ad.getParent());
                        if (parent != null) parent.removeView(ad);
                        if (container.getChildCount() == 0) container.addView(ad);
                        else container.addView(ad, 1);
                        // The row is forced visible each time it is reused, whatever visibility it
                        // was cached with.
                        ad.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With a null container nothing is built or cached and last_amazon_load stays
            // unchanged; the call only logs.
            Log.d(DetailActivity.tag, "Container for duhnn ad null");
        }
    }

}
