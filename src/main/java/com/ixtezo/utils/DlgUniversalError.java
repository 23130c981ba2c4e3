/*
 * Shows the app's modal alerts: two try-again dialogs that swap the current screen for the
 * TryAgain fragment, and a prompt that opens the location settings.
 */
package com.ixtezo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;

import com.ixtezo.R;
import com.ixtezo.fragments.TryAgain;

/**
 * The app's error dialogs.
 */
public class DlgUniversalError {

    /** Tells what went wrong; OK puts the TryAgain screen, whose button restarts the activity, in the screen's container. */
    public static void dlgTryAgain(final Activity activity, String message, final FragmentTransaction ft) {
        // setCancelable(false) means neither the back key nor a touch outside closes the dialog,
        // so OK is the only way out and the swap always runs.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uses frame_container when the activity's layout has it and falls back to
                        // container otherwise, so one dialog serves activities with either layout.
                        int container = activity.findViewById(R.id.frame_container) != null ? R.id.frame_container : R.id.container;
                        // The transaction passed in is committed here, so the caller must not have
                        // committed it already; commitAllowingStateLoss lets the swap go through
                        // even after the activity has saved its state, though that change is then
                        // not restored.
                        ft.replace(container, TryAgain.newInstance(), TryAgain.class.getSimpleName())
                                .commitAllowingStateLoss();
                    }
                }).show();
    }

    public static void dlgConnectionSlowTryAgain(Activity activity, String message, FragmentTransaction ft) {
        // Same dialog and behaviour as dlgTryAgain; only the caller's message differs.
        dlgTryAgain(activity, message, ft);
    }

    /** Location is off: offers the location settings. */
    public static void settingsAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gpsSettingsAlert)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location source settings; the dialog closes on either
                        // button.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
