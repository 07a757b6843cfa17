/*
 * Shows the home screen and, when the application has flagged a first run, a dialog listing the
 * available languages. The chosen code goes into RecipeStatic.LanguageTemp, and
 * RecipeApplication.languageChange then applies it. getIntent builds the launch intent through
 * RecipeActivity.intent and adds a flag telling whether a push notification opened the screen.
 */
package com.pelbeza.recipebook.indianbook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class HomePageActivity extends RecipeActivity {

    public static final String EXTRA_FROM_PUSH = "fromPush";

    public static Intent getIntent(Context context, boolean fromPush, JSONObject data) {
        // The home screen has no type, so the type extra is always null here.
        return intent(context, HomePageActivity.class, null, data).putExtra(EXTRA_FROM_PUSH, fromPush);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before the dialog is shown, so the screen that languageChange starts
        // again does not ask a second time.
        if (RecipeApplication.isPopupLanguageSelector) {
            RecipeApplication.isPopupLanguageSelector = false;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.language_title)
                    .setItems(R.array.language_names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is an index into the names array and is read from the codes
                            // array, so both arrays must list the languages in the same order and
                            // have the same length.
                            RecipeStatic.LanguageTemp = getResources().getStringArray(R.array.language_codes)[which];
                            RecipeApplication.languageChange(HomePageActivity.this);
                        }
                    })
                    .show();
        }
    }
}
