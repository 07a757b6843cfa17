/*
 * Recipe details screen; its intent carries the caller's type and JSON data through the shared
 * helper.
 */
package com.pelbeza.recipebook.indianbook;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class RecipeDetailsActivity extends RecipeActivity {

    public static Intent getIntent(Context context, String type, JSONObject data) {
        return intent(context, RecipeDetailsActivity.class, type, data);
    }
}
