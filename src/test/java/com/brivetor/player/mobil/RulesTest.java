/*
 * Unit checks of two pieces of logic: how Configs rotates the selected native banner slot, and how
 * JsonParser reads a movie results body.
 */
package com.brivetor.player.mobil;

import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.models.MediaItem;
import com.brivetor.player.mobil.utils.JsonParser;
import com.facebook.ads.NativeBannerAd;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void nativeAdSlotsWrapAroundTheBannerArray() {
        // A three-slot array; ChangeSelect is expected to cycle through its indices.
        MainActivity.nativeBannerAd = new NativeBannerAd[3];
        // Steps until the selection is 0, so the sequence starts from a known slot.
        while (Configs.getNative_selected() != 0) {
            Configs.ChangeSelect();
        }
        // Starting from 0, the next four selections are 1, 2, then 0 after wrapping, then 1.
        int[] seen = new int[4];
        for (int i = 0; i < seen.length; i++) {
            Configs.ChangeSelect();
            seen[i] = Configs.getNative_selected();
        }
        assertEquals("[1, 2, 0, 1]", java.util.Arrays.toString(seen));
    }

    @Test
    public void jsonParserReadsMoviesAndToleratesBadBodies() {
        // Two movies: the first with two videos, the second with none; totalPages is 4.
        String body = "{\"results\":[{\"title\":\"A\",\"poster\":\"http://i.example/a.jpg\",\"videos\":[\"http://v.example/1\",\"http://v.example/2\"]},"
                + "{\"title\":\"B\",\"poster\":\"p\",\"videos\":[]}],\"totalPages\":4}";
        ArrayList<MediaItem> movies = JsonParser.ParseJson(body);
        assertEquals(2, movies.size());
        // Only the first video becomes the URL, and an empty videos array gives an empty string.
        assertEquals("http://v.example/1", movies.get(0).getUrl());
        assertEquals("http://i.example/a.jpg", movies.get(0).getUrl_photo());
        assertEquals("", movies.get(1).getUrl());
        assertEquals(4, JsonParser.ParseJsonTotalPages(body));
        // A body that is not JSON gives an empty list rather than an exception, and a body without
        // totalPages gives 0.
        assertTrue(JsonParser.ParseJson("<html>").isEmpty());
        assertEquals(0, JsonParser.ParseJsonTotalPages("{\"results\":[]}"));
    }
}
