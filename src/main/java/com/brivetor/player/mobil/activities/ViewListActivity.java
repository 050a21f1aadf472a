/*
 * Shows the channels of one list: onCreate reads the list's title, background index and M3U url
 * from the intent extras, then downloads the M3U body with Volley. ParseM3u turns that body into
 * two parallel lists: titles, which feed the ListView, and urls, which taps read. A tapped row's
 * url goes to OpenChannel, which first lets DialogPackage check that the player app is installed
 * and only then hands the url to that package as a video. The Lottie animation stays visible until
 * the download answers, and both success and failure hide it.
 */
package com.brivetor.player.mobil.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.configs.DonotTouch;
import com.brivetor.player.mobil.utils.DialogPackage;

import java.util.ArrayList;

/**
 * One list: its name on the card background chosen by key_b, and the channels of its M3U file. A
 * tapped channel opens in the player app.
 */
public class ViewListActivity extends AppCompatActivity {
    /**
     * Extra key under which onCreate reads the background index.
     */
    public static String key_b = "bkjsdq";
    /**
     * Indexed by the key_b extra: eleven drawables at positions 0 to 10, the same range
     * DonotTouch.GetRandom draws from.
     */
    private static final int[] backgrounds = {R.drawable.bg_progress_item_1, R.drawable.bg_progress_item_2,
            R.drawable.bg_progress_item_3, R.drawable.bg_progress_item_4, R.drawable.bg_progress_item_5,
            R.drawable.bg_progress_item_6, R.drawable.bg_progress_item_7, R.drawable.bg_progress_item_8,
            R.drawable.bg_progress_item_9, R.drawable.bg_progress_item_10, R.drawable.bg_progress_item_11};
    /**
     * ParseM3u fills titles and urls in pairs, so titles.get(i) and urls.get(i) describe the same
     * channel and one ListView position indexes both.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private LottieAnimationView loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_list);
        Bundle bundle = getIntent().getExtras();
        TextView title = findViewById(R.id.title_item);
        title.setText(bundle.getString("dkasdwd"));
        // A missing extra reads as 0; a value outside 0..10 leaves the layout's own background.
        int background = bundle.getInt(key_b);
        if (background >= 0 && background < backgrounds.length) {
            findViewById(R.id.background).setBackgroundResource(backgrounds[background]);
        }
        loadingAnim = findViewById(R.id.loading_anim);
        final ListView list = findViewById(R.id.list_items);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenChannel(urls.get(position));
            }
        });
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        StringRequest request = new StringRequest(Request.Method.GET, bundle.getString("urkfaf"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A body with no #EXTINF line leaves both lists empty, and the ListView
                        // then shows no rows.
                        ParseM3u(response, titles, urls);
                        list.setAdapter(new ArrayAdapter<>(ViewListActivity.this, android.R.layout.simple_list_item_1, titles));
                        loadingAnim.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingAnim.setVisibility(View.GONE);
                DonotTouch.ShowErrorLoad(ViewListActivity.this, getString(R.string.error_connect));
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Each #EXTINF line gives a title (the text after the comma that follows its attributes) and
     * the next line that is not blank or a comment gives that channel's stream url.
     */
    public static void ParseM3u(String body, ArrayList<String> titles, ArrayList<String> urls) {
        String title = null;
        for (String line : body.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                // Searching from the last quote skips commas inside quoted attributes: in
                // #EXTINF:-1 tvg-name="A,B",News the search starts at the closing quote and the
                // title is News. With no quote, lastIndexOf gives -1, which is clamped to 0, so
                // #EXTINF:-1,News also gives News.
                int comma = line.indexOf(',', Math.max(line.lastIndexOf('"'), 0));
                title = comma < 0 ? "" : line.substring(comma + 1).trim();
            } else if (title != null && !line.isEmpty() && !line.startsWith("#")) {
                titles.add(title);
                urls.add(line);
                title = null;
            }
        }
    }

    private void OpenChannel(String url) {
        DialogPackage.show(this, new DialogPackage.ListenerDialog() {
            @Override
            public void OnOk() {
            }

            @Override
            public void OnCancel() {
            }
        });
        // show sets isShowing to true only when the player is missing and its install dialog is
        // up; in that case no intent is started.
        if (!DialogPackage.isShowing) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setPackage sends the intent to the player app alone, not to any app that plays
            // video.
            intent.setPackage(Configs.nombre_paquete_player);
            intent.setDataAndType(Uri.parse(url), "video/*");
            startActivity(intent);
        }
    }
}
