/*
 * Holds app-wide constants and shared static state. The constants are fixed strings for social and
 * policy links, a database name, a publisher id and ad frequency numbers. The state is a rotating
 * index over MainActivity.nativeBannerAd, plus two eight-slot string arrays that an instance fills
 * from string resources. The static arrays hold nulls until LoadData runs on a Configs built with
 * a Context, so readers depend on that call happening first.
 */
package com.brivetor.player.mobil.configs;

import android.content.Context;

import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;

public class Configs {
    private Context mContext;
    public static final String codigo = "0034118010";


    public static int TypeAds;


    public static int getNative_selected() {
        return Native_selected;
    }

    /*FOR THE NATIVE LINE*/
    private static int Native_selected = 0;
    /**
     * Advances Native_selected and wraps it to 0 once it reaches the length of
     * MainActivity.nativeBannerAd. With a length of 3, successive calls give 1, 2, 0, 1, and
     * getNative_selected returns the current value.
     */
    public static void ChangeSelect()
    {
        ++Native_selected;
        if (Native_selected >= MainActivity.nativeBannerAd.length){ Native_selected = 0;}
    }


    public static final String nombre_paquete_player = "com.flix.mediaplayer";

    /*SOCIAL NETWORKS*/
    public static final String userMessenger = "sample_page";
    public static final String url_instagram = "https://www.instagram.com/sample_channel/";
    public static final String url_twitter = "https://player.twitter.com/SampleStore";
    public static final String url_fb = "https://m.facebook.com/sample_page/";
    public static final String url_policy = "http://panel.example/admin_panel/privacy_policy.php";
    public static final String terms_cond = "http://panel.example/admin_panel/term_of_use.php";

    /*NOMBRE DE LA BASE DE DATOS*/
    public static final String Nombre_Base_Datos = "aoeylksr_iptv";

    /*FRECUENCIA DE ANUNCIOS*/
    public static final int FRECUENCIA_INTERSTICIAL = 2;
    public static final int FRECUENCIA_NATIVO_GRANDE = 2;
    public static final int FRECUENCIA_NATIVO_BANNER = 3;

    public  static String publisher_id = "pub-0000000000000000";
    public Configs(Context context)
    {
        mContext = context;
    }

    /**
     * titles and drawables are parallel arrays, so index i of each describes the same entry.
     * drawables holds string resource values, not drawable ids.
     */
    public static String[] titles = new String[8];
    public static String[] drawables = new String[8];

    /**
     * Overwrites all eight slots of both shared arrays from mContext's string resources, so a call
     * on any instance replaces the arrays for every reader.
     */
    public void LoadData()
    {
        /*TITLES*/
        titles[0] = mContext.getString(R.string.report_error);
        titles[1] = mContext.getString(R.string.my_list);
        titles[2] = mContext.getString(R.string.favorites);
        titles[3] = mContext.getString(R.string.explore);
        titles[4] = mContext.getString(R.string.policy);
        titles[5] = mContext.getString(R.string.more_apps);
        titles[6] = mContext.getString(R.string.social);
        titles[7] = mContext.getString(R.string.more_movies);

        /*DRAWABLES*/
        drawables[0] = mContext.getString(R.string.anim_warning);
        drawables[1] = mContext.getString(R.string.anim_my_lists);
        drawables[2] = mContext.getString(R.string.anim_warning);
        drawables[3] = mContext.getString(R.string.anim_warning);
        drawables[4] = mContext.getString(R.string.anim_warning);
        drawables[5] = mContext.getString(R.string.anim_warning);
        drawables[6] = mContext.getString(R.string.anim_warning);
        drawables[7] = mContext.getString(R.string.anim_warning);
    }
}
