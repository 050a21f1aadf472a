/*
 * Tests SplashActivity's routing: the intro on first run, then MainActivity when the player is
 * installed or a dialog when it is not. It also tests reading the ad type from the server and
 * opening an item from a push notification. introDone writes the intro flag into the splash
 * preferences file so that a test begins past the intro.
 */
package com.brivetor.player.mobil;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.brivetor.player.mobil.activities.SplashActivity;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.intro.IntroActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    private void introDone() {
        // Writes 1 under key_intro in the "activities.SplashActivity" file, the same value the
        // intro stores when it finishes.
        app.getSharedPreferences("activities.SplashActivity", Context.MODE_PRIVATE).edit().putInt(SplashActivity.key_intro, 1).commit();
    }

    @Test
    public void firstRunPagesThroughTheIntroAndStoresIt() {
        start(SplashActivity.class);
        Intent intro = nextStarted();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity activity = start(intro, IntroActivity.class);
        ViewPager pager = activity.findViewById(R.id.vipager);
        ImageView forward = activity.findViewById(R.id.forward);
        // Three forward clicks and one back leave page 2; one more forward reaches page 3, where
        // the forward icon becomes the done drawable.
        for (int i = 0; i < 3; i++) {
            forward.performClick();
        }
        activity.findViewById(R.id.back).performClick();
        assertEquals(2, pager.getCurrentItem());
        forward.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.done, shadowOf(forward.getDrawable()).getCreatedFromResId());
        // Forward on page 3 stores the intro flag, finishes the intro and starts SplashActivity
        // again.
        forward.performClick();
        assertEquals(1, SplashActivity.preferences.getInt(SplashActivity.key_intro, 0));
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withThePlayerInstalledMainActivityStartsAfterTheDelay() {
        introDone();
        installPlayer();
        start(SplashActivity.class);
        // With the player installed, no dialog is shown before MainActivity starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutThePlayerTheDialogShowsAndMainActivityDoesNotStart() throws Exception {
        introDone();
        SplashActivity activity = start(SplashActivity.class);
        waitFor(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button finishes the splash; the five-second sleep gives any delayed start
        // time to come due, yet nothing may start.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(activity::isFinishing);
        Thread.sleep(5000);
        waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theAdTypeComesFromTheServerAndIsFourOnFailure() {
        introDone();
        start(SplashActivity.class);
        // The server's answer sets TypeAds to 1; resetting it to 0 makes the second run's change
        // visible, and with the server unreachable the value becomes 4.
        waitFor(() -> Configs.TypeAds == 1);
        Configs.TypeAds = 0;
        proxy(1);
        start(SplashActivity.class);
        waitFor(() -> Configs.TypeAds == 4);
    }

    @Test
    public void aNotificationWithANumberOpensThatItem() throws Exception {
        // Constructed directly rather than started, since only the notification handler is
        // exercised.
        SplashActivity splash = new SplashActivity();
        // A non-numeric new_media value leaves MainActivity.opened false; a numeric one sets
        // opened and stores the number in item.
        splash.notificationOpened(notification("{\"new_media\":\"abc\"}"));
        assertFalse(MainActivity.opened);
        splash.notificationOpened(notification("{\"new_media\":\"7\"}"));
        assertTrue(MainActivity.opened);
        assertEquals(7, MainActivity.item);
    }

    private static OSNotificationOpenResult notification(String data) throws Exception {
        // Builds the result by setting its public fields directly, with the given JSON as the
        // payload's additional data.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(data);
        return result;
    }
}
