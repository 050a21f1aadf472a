/*
 * Drives LoginActivity's Google sign-in with canned result intents and checks where the app goes
 * next and what ends up in MainActivity.preferences. It also checks the activation screen's code
 * link and its handling of a wrong code. signIn starts MainActivity before LoginActivity, because
 * the assertions read MainActivity's static preferences. It then clicks the login button and
 * delivers the given result to the sign-in request that the click started.
 */
package com.brivetor.player.mobil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brivetor.player.mobil.activities.ActivateActivity;
import com.brivetor.player.mobil.activities.LoginActivity;
import com.google.android.gms.common.api.Status;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /** Signs in through the login button, with what Google's sign-in activity hands back. */
    private LoginActivity signIn(Intent result) {
        start(MainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_button).performClick();
        // The login click starts sign-in for a result; keeping that intent lets receiveResult
        // answer the same request.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // Drains the plain started-activity queue so that nextStarted later returns only what the
        // sign-in result starts.
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);
        return login;
    }

    /**
     * Builds the extras of a successful sign-in: an account with the given email and a success
     * status.
     */
    private static Intent signedIn(String email) throws Exception {
        return new Intent().putExtra("googleSignInAccount", account("9", email, "Eva"))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void anUnknownUserIsPostedAndAKnownInactiveOneAlsoGoesToActivation() throws Exception {
        // On the first sign-in with an unknown email, the app goes to ActivateActivity and stores
        // 1 under "kekek". Afterwards the server's verify answer must contain "AllUsers".
        signIn(signedIn("eva@mail.example"));
        assertEquals(ActivateActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, MainActivity.preferences.getInt("kekek", 0));
        try (InputStream users = new URL("http://api.example/v1/users/verify?email=eva%40mail.example").openStream()) {
            assertTrue(new String(users.readAllBytes(), StandardCharsets.UTF_8).contains("\"AllUsers\""));
        }

        // Signing in again with the same email, now known but not activated, also ends at
        // activation, with IsActivated false and "actk" still 0.
        signIn(signedIn("eva@mail.example"));
        assertEquals(ActivateActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(LoginActivity.IsActivated);
        assertEquals(0, MainActivity.preferences.getInt("actk", 0));
    }

    @Test
    public void aFailedSignInShowsTheErrorAndTheTermsOpenThePolicy() {
        // A result carrying only an error status, with no account, shows the connection message
        // and leaves "kekek" at 0.
        LoginActivity login = signIn(new Intent().putExtra("googleSignInStatus", Status.RESULT_INTERNAL_ERROR));
        assertEquals("Comprueba tu conexión", errorShown());
        assertEquals(0, MainActivity.preferences.getInt("kekek", 0));

        // Terms is called with a null View; it must start MainActivity with ir set and
        // item_selected 4.
        login.Terms(null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(MainActivity.ir);
        assertEquals(4, MainActivity.item_selected);
    }

    @Test
    public void activationGetsTheCodeLinkAndRefusesAWrongCode() {
        ActivateActivity activate = start(ActivateActivity.class);
        activate.findViewById(R.id.get_code).performClick();
        assertEquals("http://m.me/examplepage", nextStarted().getDataString());
        ((EditText) activate.findViewById(R.id.inputText)).setText("123456");
        activate.findViewById(R.id.validate_code).performClick();
        assertEquals(activate.getString(R.string.codigoincorrect), errorShown());
        // Reads "actk" straight from the application's "MainActivity" preferences file to confirm
        // the refused code stored nothing.
        assertEquals(0, app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getInt("actk", 0));
    }
}
