/*
 * Checks that tapping a list row opens ViewListActivity with that row's name and URL. It also
 * checks that interstitial ads are used up by the click counter, both for lists saved on the
 * device and for lists in the server carousel. Each test first sets the adapter's static click
 * counter to 1 by reflection. It marks an ad as loaded, then taps the first row twice: the ad is
 * still loaded after the first tap and no longer loaded after the second. The same pattern is then
 * repeated with Configs.TypeAds set to 4, which uses the interstitialAd object instead.
 */
package com.brivetor.player.mobil;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brivetor.player.mobil.activities.ViewListActivity;
import com.brivetor.player.mobil.adapters.BasicListAdapter;
import com.brivetor.player.mobil.adapters.MainAdapter;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.fragments.MyListsFragment;
import com.brivetor.player.mobil.models.ListasM3uUser;

import org.junit.Test;

import java.lang.reflect.Field;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterstitialTest extends AppTest {

    /**
     * Writes 1 into an int field by reflection. The null target means the field must be static,
     * and getDeclaredField throws if the class declares no field of that name. Setting it fixes
     * where the counter starts, so the tap that uses the ad is known in advance.
     */
    private static void counter(Class<?> adapter, String name) throws Exception {
        Field field = adapter.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, 1);
    }

    private static void tap(RecyclerView list) {
        // Waits until position 0 has a bound holder, because clicking before the row is laid out
        // would hit a null holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.background).performClick();
    }

    private Intent opened(String name) {
        // Takes the next started activity, asserts that it is ViewListActivity with the given name
        // under the "dkasdwd" extra, and returns it so callers can check other extras.
        Intent intent = nextStarted();
        assertEquals(ViewListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("dkasdwd"));
        return intent;
    }

    @Test
    public void savedListsFollowTheCounterRuleOfBothAdTypes() throws Exception {
        counter(BasicListAdapter.class, "clickCount");
        MainActivity main = start(MainActivity.class);
        ListasM3uUser list = new ListasM3uUser();
        list.setName("Infantil");
        list.setUrl("http://lists.example/m3u/infantil.m3u");
        list.save();
        main.findViewById(R.id.item_2).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragments) instanceof MyListsFragment);
        RecyclerView lists = main.findViewById(R.id.list_items);
        // Reads the server's view count before any tap, so the later wait can expect exactly two
        // more views.
        int views = ApiServer.views("Infantil");

        MainActivity.google_inters.setLoadedForTest(true);
        tap(lists);
        assertEquals("http://lists.example/m3u/infantil.m3u", opened("Infantil").getStringExtra("urkfaf"));
        // With the counter at 1, the first tap opens the list but leaves the loaded ad untouched;
        // the second tap is the one that uses it.
        assertTrue(MainActivity.google_inters.isLoaded());
        tap(lists);
        opened("Infantil");
        assertFalse(MainActivity.google_inters.isLoaded());
        // Each opened list is counted by the server, so two taps must raise the count from views
        // to views + 2.
        waitFor(() -> ApiServer.views("Infantil") == views + 2);

        // Switches the ad type; after this it is interstitialAd, not google_inters, that the
        // second tap uses.
        Configs.TypeAds = 4;
        MainActivity.interstitialAd.setLoadedForTest(true);
        tap(lists);
        opened("Infantil");
        tap(lists);
        opened("Infantil");
        assertFalse(MainActivity.interstitialAd.isAdLoaded());
    }

    @Test
    public void serverListsFollowTheCounterRuleOfBothAdTypes() throws Exception {
        counter(MainAdapter.class, "clickCount");
        activated();
        MainActivity main = start(MainActivity.class);
        RecyclerView carousel = main.findViewById(R.id.list_items);
        waitFor(() -> rows(carousel) == 5);

        MainActivity.google_inters.setLoadedForTest(true);
        tap(carousel);
        opened("Noticias 24h");
        assertTrue(MainActivity.google_inters.isLoaded());
        tap(carousel);
        opened("Noticias 24h");
        assertFalse(MainActivity.google_inters.isLoaded());

        // Here the first tap happens before the ad is marked loaded, so only the second tap can
        // use it.
        Configs.TypeAds = 4;
        tap(carousel);
        opened("Noticias 24h");
        MainActivity.interstitialAd.setLoadedForTest(true);
        tap(carousel);
        opened("Noticias 24h");
        assertFalse(MainActivity.interstitialAd.isAdLoaded());
        // With TypeAds at 2 the tap must start no activity; the short sleep gives a delayed start
        // time to appear before the null check.
        Configs.TypeAds = 2;
        tap(carousel);
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
