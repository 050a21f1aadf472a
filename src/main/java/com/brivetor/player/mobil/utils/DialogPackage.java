package com.brivetor.player.mobil.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.configs.Configs;

/**
 * Asks the user to install the player app (Configs.nombre_paquete_player) when it is missing.
 * isShowing stays true once the dialog was shown, so a pending start of the next screen does not
 * run after the answer; the next show() with the player installed clears it.
 */
public class DialogPackage {
    public static boolean isShowing;

    public interface ListenerDialog {
        void OnOk();

        void OnCancel();
    }

    public static void show(final Activity activity, final ListenerDialog listener) {
        try {
            activity.getPackageManager().getPackageInfo(Configs.nombre_paquete_player, 0);
            isShowing = false;
        } catch (PackageManager.NameNotFoundException e) {
            isShowing = true;
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.install_player)
                    .setCancelable(false)
                    .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(activity.getString(R.string.google_url) + Configs.nombre_paquete_player)));
                            listener.OnOk();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.OnCancel();
                        }
                    })
                    .show();
        }
    }
}
