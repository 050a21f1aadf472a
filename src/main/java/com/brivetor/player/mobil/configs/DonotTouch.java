/*
 * Static helpers for the screens, each taking the Activity or Context it acts on: SweetAlert error
 * and success dialogs with titles from string resources, a random background index, soft keyboard
 * control through InputMethodManager, and a connectivity check on the active network. None of them
 * keeps state between calls.
 */
package com.brivetor.player.mobil.configs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivetor.player.mobil.R;

import java.util.Random;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Shared helpers of the screens: the error and success dialogs, the random card background, the
 * soft keyboard and the connectivity check.
 */
public class DonotTouch {

    public static void ShowErrorLoad(Activity activity, String message) {
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(activity.getString(R.string.error_title))
                .setContentText(message)
                .show();
    }

    public static void ShowSuccess(Activity activity, String message) {
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(activity.getString(R.string.success_title))
                .setContentText(message)
                .show();
    }

    /**
     * A background index from 0 to 10, the range that the adapters' ChangeBackground maps.
     */
    public static int GetRandom() {
        // nextInt(11) returns 0 to 10 inclusive, matching the eleven drawables that
        // ViewListActivity indexes.
        return new Random().nextInt(11);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so a call made while it is already shown hides it.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new unattached View takes its place, so the call still has a
            // view to read a window token from.
            view = new View(activity);
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean CheckInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which reads as offline.
        return info != null && info.isConnected();
    }
}
