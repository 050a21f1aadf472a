/*
 * Exercises MainActivity's drawer, options menu, explore and policy screens, social links, and the
 * activated main screen with its carousel and logout. The helpers click a view, read the fragment
 * placed in R.id.fragments, and read the color of an item's R.id.back background, which is how the
 * selected drawer item is detected. The activated test uses activated and proxy to move from a
 * failing server to a working one, and then logs out.
 */
package com.brivetor.player.mobil;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivetor.player.mobil.activities.ActivateActivity;
import com.brivetor.player.mobil.activities.LoginActivity;
import com.brivetor.player.mobil.activities.MoreContentActivity;
import com.brivetor.player.mobil.fragments.ExploreFragment;
import com.brivetor.player.mobil.fragments.FavoriteFragment;
import com.brivetor.player.mobil.fragments.MyListsFragment;
import com.brivetor.player.mobil.fragments.PolicyFragment;
import com.brivetor.player.mobil.fragments.SocialNetworks;
import com.brivetor.player.mobil.models.ListasM3uUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static Fragment shown(MainActivity main) {
        // The always-true waitFor is called for its side effect before the lookup, not for its
        // condition.
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragments);
    }

    private static void open(MainActivity main, int item) {
        main.findViewById(item).performClick();
        waitFor(() -> true);
    }

    /**
     * Casts to ColorDrawable, so this throws if the item's R.id.back background is anything other
     * than a plain color drawable.
     */
    private static int highlight(MainActivity main, int item) {
        return ((ColorDrawable) main.findViewById(item).findViewById(R.id.back).getBackground()).getColor();
    }

    @Test
    public void loggedOutDrawerOpensEachScreen() {
        MainActivity main = start(MainActivity.class);
        // In the logged-out drawer, item_3 carries the favorites title, the lists screen is shown
        // first, and item_0 is absent.
        TextView title = main.findViewById(R.id.item_3).findViewById(R.id.title_item);
        assertEquals(main.getString(R.string.favorites), title.getText().toString());
        assertTrue(shown(main) instanceof MyListsFragment);
        assertNull(main.findViewById(R.id.item_0));
        // The two arrays are parallel: opening the item at index i must show the fragment class at
        // the same index.
        int[] items = {R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_7};
        Class<?>[] screens = {FavoriteFragment.class, ExploreFragment.class, PolicyFragment.class, SocialNetworks.class};
        int selected = main.getResources().getColor(R.color.selected);
        for (int i = 0; i < items.length; i++) {
            open(main, items[i]);
            assertTrue(screens[i].isInstance(shown(main)));
            assertEquals(selected, highlight(main, items[i]));
            // item_2, the lists screen shown at start, must lose its highlight once any other item
            // is opened.
            assertEquals(main.getResources().getColor(R.color.tran), highlight(main, R.id.item_2));
        }
        // item_1 and item_6 start external intents rather than swapping fragments: a mailto SENDTO
        // and a store developer page.
        open(main, R.id.item_1);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        open(main, R.id.item_6);
        assertTrue(nextStarted().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        // For a logged-out user, the account entry leads to LoginActivity.
        open(main, R.id.idds);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void optionsMenuDonatesRatesAndShares() {
        MainActivity main = start(MainActivity.class);
        // clickMenuItem dispatches the item as if the user picked it, so each choice's intent can
        // be read straight after.
        shadowOf(main).clickMenuItem(R.id.donate);
        assertEquals(main.getString(R.string.donate), nextStarted().getDataString());
        shadowOf(main).clickMenuItem(R.id.rate);
        // The rate link is the google_url string with the package name appended.
        assertEquals(main.getString(R.string.google_url) + main.getPackageName(), nextStarted().getDataString());
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT; its text must start with
        // shareinfo and contain the package name.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(main.getString(R.string.shareinfo)) && text.contains(main.getPackageName()));
    }

    @Test
    public void exploreSendsToLoginThenToActivation() throws Exception {
        MainActivity main = start(MainActivity.class);
        open(main, R.id.item_4);
        main.findViewById(R.id.loginact).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Going to login from explore also finishes MainActivity.
        assertTrue(main.isFinishing());

        // With loggedIn(false), the same button leads to ActivateActivity instead, and the title
        // reads the validate string.
        loggedIn(false);
        main = start(MainActivity.class);
        open(main, R.id.item_4);
        TextView title = main.findViewById(R.id.titles);
        assertEquals(main.getString(R.string.validate), title.getText().toString());
        main.findViewById(R.id.loginact).performClick();
        assertEquals(ActivateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void policyLoadsPrivacyThenTermsAndNothingOffline() {
        MainActivity main = start(MainActivity.class);
        open(main, R.id.item_5);
        WebView web = main.findViewById(R.id.Web);
        // The policy screen loads the privacy page first, and the terms page once tab 1 is
        // selected.
        assertEquals("http://policy-host.example/admin_panel/privacy_policy.php", shadowOf(web).getLastLoadedUrl());
        ((TabLayout) main.findViewById(R.id.tab_policy)).getTabAt(1).select();
        assertEquals("http://policy-host.example/admin_panel/term_of_use.php", shadowOf(web).getLastLoadedUrl());

        // With no active network, reopening the policy screen, after leaving it for item_3, shows
        // the connection error and loads no URL.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(main, R.id.item_3);
        open(main, R.id.item_5);
        assertEquals(main.getString(R.string.error_connect), errorShown());
        assertNull(shadowOf((WebView) main.findViewById(R.id.Web)).getLastLoadedUrl());
    }

    @Test
    public void socialIconsOpenTheirProfiles() {
        MainActivity main = start(MainActivity.class);
        open(main, R.id.item_7);
        int[] icons = {R.id.facebook_anim, R.id.twitter_anim, R.id.instagram_anim};
        // Parallel to icons: each click must start ACTION_VIEW on the host at the same index.
        String[] hosts = {"m.facebook.com", "player.twitter.com", "www.instagram.com"};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(hosts[i], intent.getData().getHost());
        }
    }

    @Test
    public void activatedMainScreenLoadsTheCarouselAndLogsOut() throws Exception {
        activated();
        // proxy(1) makes the first carousel load fail, so the error view appears; proxy(port)
        // restores the server before the error view is tapped to retry.
        proxy(1);
        // Built through an ActivityController rather than start, so this exact instance can be
        // destroyed later in the test.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        TextView welcome = main.findViewById(R.id.title_n);
        // The welcome line must include the signed-in account's name.
        assertTrue(welcome.getText().toString().contains("Ana"));
        View error = main.findViewById(R.id.error_bg);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.error_connect), errorShown());

        proxy(port);
        error.performClick();
        RecyclerView carousel = main.findViewById(R.id.list_items);
        waitFor(() -> rows(carousel) == 5);
        assertEquals(View.GONE, error.getVisibility());
        // Of the five rows, positions 1 and 3 hide R.id.background while positions 0, 2 and 4 show
        // it.
        for (int position = 0; position < 5; position++) {
            int visibility = position % 2 == 1 ? View.GONE : View.VISIBLE;
            assertEquals(visibility, row(carousel, position).findViewById(R.id.background).getVisibility());
        }
        // One holder rebound from the ad row and the opened row to a plain list row.
        MainActivity.opened = true;
        // With opened true and item 2, binding position 2 shows the animation; binding position 0
        // afterwards must hide both the banner and the animation.
        MainActivity.item = 2;
        // View type 0 is passed directly, and the holder is created outside the list, so binding
        // it to several positions in turn mimics recycling.
        RecyclerView.ViewHolder holder = carousel.getAdapter().createViewHolder(carousel, 0);
        carousel.getAdapter().bindViewHolder(holder, 1);
        carousel.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.anim_lottie).getVisibility());
        carousel.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.anim_lottie).getVisibility());

        // Once activated, the drawer drops item_4 and adds item_0.
        assertNull(main.findViewById(R.id.item_4));
        assertNotNull(main.findViewById(R.id.item_0));
        main.findViewById(R.id.button_more).performClick();
        assertEquals(MoreContentActivity.class.getName(), nextStarted().getComponent().getClassName());

        main.findViewById(R.id.idds).performClick();
        // Logout must clear both "kekek" and "actk" (their sum is 0), restart MainActivity and
        // finish the current instance.
        assertEquals(0, MainActivity.preferences.getInt("kekek", 0) + MainActivity.preferences.getInt("actk", 0));
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The old screen is destroyed after the new one started, and the database stays open.
        start(restart, MainActivity.class);
        first.destroy();
        // The count must still succeed after the first instance is destroyed; it is zero because
        // this test saved no lists.
        assertEquals(0, ListasM3uUser.count(ListasM3uUser.class));
    }

    @Test
    public void loggedInWithoutASignedInAccountStillStarts() {
        // Sets both keys to 1 with no sign-in having happened; the activity must still start and
        // label the account entry as logout.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putInt("kekek", 1).putInt("actk", 1).commit();
        MainActivity main = start(MainActivity.class);
        assertEquals(main.getString(R.string.logout), ((TextView) main.findViewById(R.id.idds)).getText().toString());
    }
}
