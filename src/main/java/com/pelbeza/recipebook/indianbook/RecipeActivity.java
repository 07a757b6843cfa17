/*
 * Base screen that shows its intent's data extra as plain text and records itself as the current
 * activity each time it resumes. The list, details and home screens build their intents through
 * the intent helper, so they all share the same extra keys.
 */
package com.pelbeza.recipebook.indianbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

public class RecipeActivity extends Activity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";

    /**
     * JSONObject cannot be put in an Intent directly, so it is passed as its string form. A null
     * object stays null, and the screen then shows an empty TextView.
     */
    static Intent intent(Context context, Class<?> screen, String type, JSONObject data) {
        return new Intent(context, screen)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_DATA, data == null ? null : data.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_DATA));
        setContentView(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume overwrites this field, so it holds the most recently resumed screen, and
        // nothing here clears it.
        RecipeStatic.currentActivityContext = this;
    }
}
