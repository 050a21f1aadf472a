/*
 * Checks the favourites screen against the MediaItem table: the screen starts empty, lists saved
 * records after the tab is left and reopened, and loses a row each time a toggle is unchecked.
 */
package com.brivetor.player.mobil;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetor.player.mobil.models.MediaItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FavoritesTest extends AppTest {

    /**
     * Writes a favourite record straight to the table, with urls built from the name.
     */
    private static void save(String name) {
        MediaItem movie = new MediaItem();
        movie.setName(name);
        movie.setUrl("http://videos.example/" + name + ".mp4");
        movie.setUrl_photo("http://images.example/" + name + ".jpg");
        movie.save();
    }

    @Test
    public void savedMoviesAreListedAndRemovingThemRefreshes() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.item_3).performClick();
        waitFor(() -> main.findViewById(R.id.no_fav) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_fav).getVisibility());

        save("Mares");
        save("Risas");
        // Leaving the tab and opening it again makes the favourites screen read the two new
        // records.
        main.findViewById(R.id.item_2).performClick();
        main.findViewById(R.id.item_3).performClick();
        waitFor(() -> main.findViewById(R.id.no_fav).getVisibility() == View.GONE);
        RecyclerView list = main.findViewById(R.id.list_items);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rows(list));
        // Clicking the checked toggle unchecks it, which deletes the record by name and calls
        // RenovateData, so one row and one record remain.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fav_check).performClick();
        waitFor(() -> rows(list) == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, MediaItem.count(MediaItem.class));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fav_check).performClick();
        // Removing the last record brings back the no_fav view.
        waitFor(() -> rows(list) == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_fav).getVisibility());
    }
}
