/*
 * Decides on each launch whether to ask the user to rate the app, keeping a launch counter, a
 * first-launch time and two stop flags in a private preferences file named after the package.
 * appLaunched updates that state and, when the thresholds pass, calls showRateDialog with the same
 * pending editor. The dialog's buttons then either stop prompting for good and open the store
 * page, or restart the count.
 */
package com.ralvaria.kolb_general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Button;

public abstract class AppRater {
    private final static int LAUNCHES_UNTIL_PROMPT = 3;
    /**
     * With zero days the wait adds 0 ms (0*24*60*60*1000), so only the launch count gates the
     * prompt.
     */
    private final static long DAYS_UNTIL_PROMPT = 0;

    public static boolean appLaunched(Activity mContext, boolean lockScreenMode, int icon) {
        // Set to true only when the dialog was requested, which is what the caller gets back.
        boolean toc = false;
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName() + ".apprater", Context.MODE_PRIVATE);
        // Once either flag is true, counting stops and no prompt ever appears again.
        if (preferences.getBoolean("dontshow", false) || preferences.getBoolean("rateclicked", false)) {
            return false;
        }

        SharedPreferences.Editor editor = preferences.edit();

        // Increment launch counter
        long launch_count = preferences.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        long date_firstLaunch = preferences.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least n days before opening
        if (lockScreenMode) {
            // The count includes this launch, so the third launch with lockScreenMode set triggers
            // the prompt.
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                if (System.currentTimeMillis() >= date_firstLaunch +
                        (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    // The editor is handed over before apply, so the button handlers write through
                    // it later with commit.
                    showRateDialog(mContext, editor, icon);
                    toc = true;
                }
            }
        }
        // Saves the new count and first-launch time even when no dialog is shown.
        editor.apply();

        return toc;
    }

    private static void showRateDialog(final Activity mContext, final SharedPreferences.Editor editor, int icon) {
        String AppName = mContext.getString(R.string.app_name);
        String rate_title = mContext.getString(R.string.rate);
        String rate_message = String.format(mContext.getString(R.string.rate_message), AppName);
        String rate_later = mContext.getString(R.string.rate_later);
        final AlertDialog ad = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        ad.setTitle(rate_title);
        ad.setMessage(rate_message);
        ad.setIcon(icon);
        ad.setButton(DialogInterface.BUTTON_POSITIVE, rate_title, (dialog, which) -> {
            ad.dismiss();
            if (editor != null) {
                editor.putBoolean("rateclicked", true);
                editor.commit();
            }

            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mContext.startActivity(goMarket);
            } catch (ActivityNotFoundException e) {
                // No app on this device handles the store link.
            }
        });

        ad.setButton(DialogInterface.BUTTON_NEGATIVE, rate_later, (dialog, which) -> {
            // Restarting from now and zero means three more qualifying launches before the next
            // prompt.
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0);
            editor.commit();
            ad.dismiss();
        });

        // The positive button is fetched only once the dialog is shown, when it exists.
        ad.setOnShowListener(dialog -> {
            Button positiveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setFocusable(true);
            positiveButton.setFocusableInTouchMode(true);
            positiveButton.requestFocus();
        });

        // A false result rebuilds and shows the whole dialog again through a recursive call.
        if (DialogHelper.showDialogImmersive(ad, mContext) == false) {
            showRateDialog(mContext, editor, icon);
        }

    }
}
