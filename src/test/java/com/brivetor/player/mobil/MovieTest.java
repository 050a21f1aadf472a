/*
 * Covers the movie screen reached through drawer item_0 for an activated user: genre tabs, search,
 * pull to refresh, paging on scroll, favorites and playback. movies() activates, starts
 * MainActivity, opens MovieFragment and waits for the first page of five rows. It also stores the
 * activity in main, which the tests then use.
 */
package com.brivetor.player.mobil;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivetor.player.mobil.fragments.MovieFragment;
import com.brivetor.player.mobil.models.MediaItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MovieTest extends AppTest {

    private MainActivity main;

    /**
     * Sets main as a side effect, so each test must call it before touching main.
     */
    private RecyclerView movies() throws Exception {
        activated();
        main = start(MainActivity.class);
        main.findViewById(R.id.item_0).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragments) instanceof MovieFragment);
        RecyclerView list = main.findViewById(R.id.list_items);
        waitFor(() -> rows(list) == 5);
        return list;
    }

    @Test
    public void genreTabsRefreshTheTabShownAndMoviesAreSavedAndOpened() throws Exception {
        RecyclerView list = movies();
        TabLayout tabs = main.findViewById(R.id.tab_lay);
        // Selecting tab 3 loads that genre's first page of five.
        tabs.getTabAt(3).select();
        waitFor(() -> rows(list) == 5);
        // A search on a genre tab takes every result page from that genre.
        main.findViewById(R.id.btn_search).performClick();
        ((EditText) main.findViewById(R.id.searchb)).setText("a");
        // Search on a genre tab gives six rows; the sleep and the later check make sure no late
        // page changes the count.
        waitFor(() -> rows(list) == 6);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(6, rows(list));
        // Closing search and refreshing restores the genre's first page, whose first title differs
        // from tab 0's.
        main.findViewById(R.id.btn_search).performClick();
        refresh(main.findViewById(R.id.refresh_ly));
        waitFor(() -> rows(list) == 5 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Risas en la ciudad", title(list, 0));
        tabs.getTabAt(0).select();
        waitFor(() -> rows(list) == 5);
        refresh(main.findViewById(R.id.refresh_ly));
        waitFor(() -> rows(list) == 5 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("El viaje del cometa", title(list, 0));
        ImageView poster = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.poster);
        // The poster loads asynchronously, so the test waits for the drawable before clicking.
        waitFor(() -> poster.getDrawable() != null);

        // The favorite check saves the movie as a MediaItem; clicking the row then opens its video
        // URL with ACTION_VIEW.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fav_check).performClick();
        assertEquals("El viaje del cometa", MediaItem.listAll(MediaItem.class).get(0).getName());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://videos.example/cometa.mp4", video.getDataString());

        proxy(1);
        refresh(main.findViewById(R.id.refresh_ly));
        waitFor(() -> errorShown() != null);
        assertEquals(main.getString(R.string.error_connect), errorShown());
    }

    @Test
    public void scrollingLoadsThePagesUpToTotalPagesAndSearchLoadsEveryResultPage() throws Exception {
        RecyclerView list = movies();
        // Scroll events before the answer ask for the next page once.
        list.scrollBy(0, 100000);
        // A small scroll back and a second scroll to the end send more events while the first
        // request is still pending; exactly five rows must be added.
        list.scrollBy(0, -1);
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 10);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(10, rows(list));
        // The next scroll adds four rows, and a further scroll adds none, so paging stops after
        // the last page.
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 14);
        list.scrollBy(0, 100000);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(14, rows(list));
        // With no further page to fetch, the loading indicator must be hidden.
        assertEquals(View.GONE, main.findViewById(R.id.loading_anim).getVisibility());
        // Refreshed, then scrolled back before the answer.
        refresh(main.findViewById(R.id.refresh_ly));
        // Scrolling back while the refresh is pending must still end with just the first page.
        list.scrollBy(0, -100000);
        waitFor(() -> rows(list) == 5);

        // Opened, closed and opened again; typed fast; then a query with a space; then closed.
        View button = main.findViewById(R.id.btn_search);
        EditText search = main.findViewById(R.id.searchb);
        // Three clicks open, close and reopen search; only one text watcher may remain attached.
        button.performClick();
        button.performClick();
        button.performClick();
        assertEquals(1, shadowOf(search).getWatchers().size());
        // After two quick edits the list must show the result for "de", seven rows, with no late
        // result for "d" replacing it.
        search.setText("d");
        search.setText("de");
        waitFor(() -> rows(list) == 7);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(7, rows(list));
        // A query containing a space matches two rows, with this title second.
        search.setText("del c");
        waitFor(() -> rows(list) == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("La noche del crimen", title(list, 1));
        // Closing search restores the unfiltered first page, and nothing changes it afterwards.
        button.performClick();
        waitFor(() -> rows(list) == 5);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(5, rows(list));
    }
}
