/*
 * Static fields shared between the application and its screens, plus the one RecipeDatabase,
 * created when this class loads.
 */
package com.pelbeza.recipebook.indianbook;

import android.content.Context;

public class RecipeStatic {

    public static String LanguageSelected;
    /**
     * Set from the language dialog and kept until RecipeApplication.languageChange applies it.
     */
    public static String LanguageTemp;
    public static boolean IfInterstitialAdLoaded;
    public static int InterstitialAdActionCount;
    public static boolean ifInterstitialAdShow;
    public static Context currentActivityContext;

    private static final RecipeDatabase database = new RecipeDatabase();

    public static RecipeDatabase getDatabase() {
        return database;
    }
}
