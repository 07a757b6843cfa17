/*
 * Shows the shake and snap hint dialogs, both built by one private helper from a title and a
 * message resource. Each dialog has only an OK button.
 */
package com.pelbeza.recipebook.utility;

import android.app.AlertDialog;
import android.content.Context;

import com.pelbeza.recipebook.indianbook.R;

public class RecipeAlerts {

    public static void shakeYourPhone(Context context) {
        show(context, R.string.shake_title, R.string.shake_message);
    }

    public static void snapTutorial(Context context) {
        show(context, R.string.snap_title, R.string.snap_message);
    }

    /**
     * The null listener makes OK simply dismiss the dialog. The context must be an activity,
     * because an AlertDialog cannot be shown from the application context.
     */
    private static void show(Context context, int title, int message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
