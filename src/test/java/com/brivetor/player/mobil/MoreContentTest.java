/*
 * Checks that MoreContentActivity loads the server's lists page by page with ad rows mixed in. It
 * also checks that the search filters them, that pull to refresh reloads them, and that a failing
 * server produces the connection error. MainActivity is started before the activity under test.
 */
package com.brivetor.player.mobil;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brivetor.player.mobil.activities.MoreContentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoreContentTest extends AppTest {

    @Test
    public void loadsEveryPageSearchesAndRefreshes() throws Exception {
        activated();
        start(MainActivity.class);
        MoreContentActivity more = start(MoreContentActivity.class);
        RecyclerView list = more.findViewById(R.id.list_items);
        // Seven lists in pages of three, then an empty page: an ad row at 2, 5 and 8.
        waitFor(() -> rows(list) == 10 && more.findViewById(R.id.loading_anim).getVisibility() == View.GONE);
        // Waits for a bound holder at position 2, so the loop can read rows 0 to 2 without a null
        // holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        for (int row = 0; row < 3; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(row == 2 ? View.VISIBLE : View.GONE, item.findViewById(R.id.banner_container).getVisibility());
        }

        more.findViewById(R.id.btn_search).performClick();
        ((EditText) more.findViewById(R.id.searchb)).setText("CINE");
        // Typing filters at once, down to the single match; pressing the search button again
        // restores all ten rows.
        assertEquals(1, rows(list));
        more.findViewById(R.id.btn_search).performClick();
        assertEquals(10, rows(list));

        SwipeRefreshLayout layout = more.findViewById(R.id.refresh_ly);
        refresh(layout);
        // A refresh empties the list first, then the pages load again up to ten rows.
        assertEquals(0, rows(list));
        waitFor(() -> rows(list) == 10);

        // With the server unreachable, a refresh ends in the connection error.
        proxy(1);
        refresh(layout);
        waitFor(() -> errorShown() != null);
        assertEquals(more.getString(R.string.error_connect), errorShown());
    }
}
