/*
 * Tests ViewListActivity against the stub API server that AppTest sets as the HTTP proxy. Opening
 * a list shows its title and its downloaded channels. A tap plays a channel only once the player
 * app is installed. A failed download shows the connection error, and ParseM3u pairs each title
 * with its url.
 */
package com.brivetor.player.mobil;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetor.player.mobil.activities.ViewListActivity;
import com.brivetor.player.mobil.configs.Configs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewListTest extends AppTest {

    /**
     * Starts the screen with the extras it reads: the list's title, its M3U url, and background 3.
     */
    private ViewListActivity open(String url) {
        Intent intent = new Intent(app, ViewListActivity.class)
                .putExtra("dkasdwd", "Cine clásico").putExtra("urkfaf", url).putExtra(ViewListActivity.key_b, 3);
        return start(intent, ViewListActivity.class);
    }

    @Test
    public void aListShowsItsChannelsAndOpensOneInThePlayer() {
        ViewListActivity activity = open("http://lists.example/m3u/cine.m3u");
        assertEquals("Cine clásico", ((TextView) activity.findViewById(R.id.title_item)).getText().toString());
        assertEquals("img", activity.findViewById(R.id.background).getTransitionName());
        ListView list = activity.findViewById(R.id.list_items);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Peliculas Clasicas", list.getAdapter().getItem(1));

        // The player is not installed yet, so the click only shows DialogPackage's install prompt
        // and starts nothing.
        shadowOf(list).performItemClick(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the player installed, the same row starts the player with that channel's stream as
        // the intent data.
        installPlayer();
        shadowOf(list).performItemClick(1);
        Intent play = nextStarted();
        assertEquals(Configs.nombre_paquete_player, play.getPackage());
        assertEquals("http://streams.example/cine/peliculas-clasicas.m3u8", play.getDataString());
    }

    @Test
    public void aFailedDownloadShowsTheConnectionError() {
        ViewListActivity activity = open("http://lists.example/m3u/ninguna.m3u");
        waitFor(() -> errorShown() != null);
        assertEquals(activity.getString(R.string.error_connect), errorShown());
    }

    @Test
    public void m3uTitlesComeFromExtinfAndUrlsFromTheNextLine() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        // The title is the text after the first comma outside quotes, so "A, B" is skipped and
        // "Canal, Uno" is kept. Both CRLF and LF line endings are accepted. #EXTGRP and blank
        // lines are passed over until the next url. "Sin url" has no url after it, so it is
        // dropped.
        ViewListActivity.ParseM3u("#EXTM3U\r\n#EXTINF:-1 tvg-name=\"A, B\" group-title=\"x\",Canal, Uno\r\n"
                + "#EXTGRP:Cine\r\n\r\nhttp://s.example/1\n#EXTINF:-1,Dos\nhttp://s.example/2\n#EXTINF:-1,Sin url\n", titles, urls);
        assertEquals(Arrays.asList("Canal, Uno", "Dos"), titles);
        assertEquals(Arrays.asList("http://s.example/1", "http://s.example/2"), urls);
    }
}
