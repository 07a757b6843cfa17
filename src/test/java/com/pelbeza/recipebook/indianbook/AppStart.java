/*
 * Starts the app under Robolectric the way the launcher would and prints what the user would see
 * first. It finds the launcher activity through the package manager's launch intent, builds it
 * through setup, which runs create, start and resume, and then prints the application class, the
 * screen class and the visible text in the screen's view tree. If a dialog is showing afterwards,
 * such as the first-run language picker, its text is printed as well.
 */
package com.pelbeza.recipebook.indianbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: Android's start of the app, the launcher screen, and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws a ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + launcher.getName() + text(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:" + text(dialog.getWindow().getDecorView()));
        }
    }

    /**
     * Walks the view tree depth first and joins, in child order, the text of every shown,
     * non-empty TextView, each in brackets with a leading space. For example, a group that holds a
     * TextView "Hi" and a Button "OK" (a Button is a TextView) gives " [Hi] [OK]".
     */
    private static String text(View view) {
        String text = "";
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            text = " [" + ((TextView) view).getText() + "]";
        }
        // A TextView that is also a ViewGroup contributes its own text and then its children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += text(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }
}
