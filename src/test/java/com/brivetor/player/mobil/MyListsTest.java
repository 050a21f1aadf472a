/*
 * Tests the saved-list screen: adding a list through AddLinkDialog, checking name and URL, placing
 * ad rows between lists, and editing and deleting from a row's popup menu. Some tests save
 * ListasM3uUser rows directly to set up state. The dialog helpers fill the most recent dialog's
 * fields and press save.
 */
package com.brivetor.player.mobil;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brivetor.player.mobil.fragments.MyListsFragment;
import com.brivetor.player.mobil.models.ListasM3uUser;
import com.brivetor.player.mobil.utils.AddLinkDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyListsTest extends AppTest {

    private RecyclerView lists(MainActivity main) {
        // Waits for MyListsFragment before looking up list_items, because other screens also use
        // that id.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragments) instanceof MyListsFragment);
        return main.findViewById(R.id.list_items);
    }

    /**
     * The floating button opens a new AddLinkDialog, which fill then completes.
     */
    private static AddLinkDialog add(MainActivity main, String name, String url) {
        main.findViewById(R.id.floating_button).performClick();
        return fill(name, url);
    }

    private static AddLinkDialog fill(String name, String url) {
        // Uses the latest dialog, so it can refill one that stayed open after a refused save.
        AddLinkDialog dialog = (AddLinkDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.add_link)).setText(url);
        dialog.findViewById(R.id.save_button).performClick();
        return dialog;
    }

    private static void save(String name) {
        ListasM3uUser list = new ListasM3uUser();
        list.setName(name);
        list.setUrl("http://lists.example/m3u/" + name + ".m3u");
        list.save();
    }

    @Test
    public void addedListIsSavedAndShown() {
        MainActivity main = start(MainActivity.class);
        // With no saved lists, the empty-state layout is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_links_layout).getVisibility());
        AddLinkDialog dialog = add(main, "Cine", "http://lists.example/m3u/cine.m3u");
        waitFor(() -> rows(lists(main)) == 1);
        // A successful save closes the dialog.
        assertTrue(!dialog.isShowing());
        assertEquals("Cine", ListasM3uUser.listAll(ListasM3uUser.class).get(0).getName());
        assertEquals("Cine", title(lists(main), 0));
    }

    @Test
    public void emptyNameWrongUrlAndUsedNameAreRefused() throws Exception {
        MainActivity main = start(MainActivity.class);
        // "Cine" exists before the dialog is used, so the used-name check has something to match.
        save("Cine");
        add(main, "", "http://lists.example/m3u/a.m3u");
        assertEquals("Introduce un nombre!", ShadowToast.getTextOfLatestToast());
        // An ftp URL and a URL ending in .m3u8 are both refused with the same message.
        for (String url : new String[]{"ftp://lists.example/a.m3u", "http://lists.example/a.m3u8"}) {
            fill("Otra", url);
            assertEquals(main.getString(R.string.no_url_available), ShadowToast.getTextOfLatestToast());
        }
        fill("Cine", "http://lists.example/m3u/otra.m3u");
        // The used-name message is the already_list string, then a space, then the name.
        assertEquals(main.getString(R.string.already_list) + " Cine", ShadowToast.getTextOfLatestToast());
        // Advances the main looper by 1200 ms so that any delayed save would have run; still only
        // the one list saved directly exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(1, ListasM3uUser.count(ListasM3uUser.class));
    }

    @Test
    public void anAdRowFollowsEveryTwoLists() {
        MainActivity main = start(MainActivity.class);
        // Five lists with an ad row after every two give seven rows: A, B, ad, C, D, ad, E.
        for (String name : new String[]{"A", "B", "C", "D", "E"}) {
            save(name);
        }
        main.findViewById(R.id.item_2).performClick();
        RecyclerView list = lists(main);
        waitFor(() -> rows(list) == 7);
        for (int position = 0; position < 7; position++) {
            boolean ad = position == 2 || position == 5;
            assertEquals(ad ? View.VISIBLE : View.GONE, row(list, position).findViewById(R.id.banner_container).getVisibility());
        }
        // Position 3 holds C, because the ad at position 2 shifts the later lists down by one.
        assertEquals("C", ((TextView) row(list, 3).findViewById(R.id.title_item)).getText().toString());
    }

    @Test
    public void aSavedListIsEditedAndDeletedFromItsMenu() {
        MainActivity main = start(MainActivity.class);
        save("Cine");
        save("Deportes");
        main.findViewById(R.id.item_2).performClick();
        waitFor(() -> lists(main).findViewHolderForAdapterPosition(0) != null);
        lists(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the edit item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_id));
        AddLinkDialog dialog = (AddLinkDialog) ShadowDialog.getLatestDialog();
        // The edit dialog opens already filled with the row's current name.
        assertEquals("Cine", ((EditText) dialog.findViewById(R.id.add_name)).getText().toString());
        // A used name and then an empty one are refused, and the same dialog still edits.
        fill("Deportes", "http://lists.example/m3u/cine.m3u");
        waitFor(() -> (main.getString(R.string.already_list) + " Deportes").equals(ShadowToast.getTextOfLatestToast()));
        fill("", "http://lists.example/m3u/cine.m3u");
        // After two refusals the same dialog renames the first list; the total stays at two lists.
        fill("Cine HD", "http://lists.example/m3u/cine.m3u");
        waitFor(() -> !dialog.isShowing() && lists(main).findViewHolderForAdapterPosition(0) != null
                && title(lists(main), 0).equals("Cine HD"));
        assertEquals(2, ListasM3uUser.count(ListasM3uUser.class));

        lists(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Deleting the second row leaves only the renamed list in the database.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        waitFor(() -> rows(lists(main)) == 1);
        assertEquals("Cine HD", ListasM3uUser.listAll(ListasM3uUser.class).get(0).getName());
    }
}
