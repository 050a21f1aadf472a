package com.brivetor.player.mobil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivetor.player.mobil.activities.SplashActivity;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.utils.DialogPackage;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.orm.SugarContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub API server as the HTTP proxy, the app's static state reset as a new
 * process would have it, waiting on the main looper, and the device state behind the activation check.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static int port;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        if (port == 0) {
            port = ApiServer.start(0);
        }
        proxy(port);
        app = RuntimeEnvironment.getApplication();
        AppStart.startProviders(app);
        SugarContext.terminate();
        MainActivity.initialized = false;
        MainActivity.ir = false;
        MainActivity.opened = false;
        MainActivity.item = 0;
        MainActivity.cuenta_actual = null;
        SplashActivity.preferences = null;
        DialogPackage.isShowing = false;
        Configs.TypeAds = 0;
    }

    /** Points the JVM's HTTP proxy at a port (a closed one makes every request fail). */
    protected static void proxy(int to) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(to));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    protected Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The player app (Configs.nombre_paquete_player) as installed on the device. */
    protected void installPlayer() {
        PackageInfo info = new PackageInfo();
        info.packageName = Configs.nombre_paquete_player;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A Google account as the sign-in service returns it. */
    protected static GoogleSignInAccount account(String id, String email, String name) throws Exception {
        return GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"email\":\"" + email + "\",\"displayName\":\"" + name
                + "\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[]}");
    }

    /** Logged in as the device would hold it (the flag "kekek" and the account signed in), and activated too. */
    protected void loggedIn(boolean activated) throws Exception {
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putInt("kekek", 1).putInt("actk", activated ? 1 : 0).commit();
        // Google's sign-in storage as the sign-in flow leaves it (zzp.zzc: its store and the copy it keeps).
        zzp.zzd(app).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account("42", "ana@mail.example", "Ana"));
    }

    /** Behind the activation check, as the device would hold it. */
    protected void activated() throws Exception {
        loggedIn(true);
    }

    /** The text of the error dialog (DonotTouch.ShowErrorLoad) on screen, or null. */
    protected static String errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing()
                && ((SweetAlertDialog) dialog).getAlerType() == SweetAlertDialog.ERROR_TYPE
                ? ((SweetAlertDialog) dialog).getContentText() : null;
    }

    /** Row position of a RecyclerView as its adapter binds it, on or off screen. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The title of a row that is on screen. */
    protected static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_item)).getText().toString();
    }

    /** A pull-to-refresh, as SwipeRefreshLayout hands it to its listener. */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The number of rows of a RecyclerView's adapter. */
    protected static int rows(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
