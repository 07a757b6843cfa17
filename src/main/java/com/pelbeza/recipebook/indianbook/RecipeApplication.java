/*
 * Sets up the application once per process, holds preference-backed counters that limit tips and
 * the rate-us prompt, and routes opened push notifications to screens. onCreate initialises the
 * OneSignal, Crashlytics and upload libraries, opens the shared preferences, restores the
 * interface language and resets or advances the rate-us counter. The static helpers all read and
 * write RecipeSharedData, so they need onCreate to have assigned it first. Language and ad state
 * live in RecipeStatic and are shared with the activities.
 */
package com.pelbeza.recipebook.indianbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alexbbb.uploadservice.UploadService;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.pelbeza.recipebook.model.Home;
import com.pelbeza.recipebook.utility.RecipeAlerts;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeApplication extends Application {

    /**
     * Tag for the error-level logs written when a list or app notification is opened.
     */
    private static final String TAG = RecipeApplication.class.getName();
    /**
     * Values of the "type" field in a notification's additional data; the handler below maps each
     * to a dispatch code.
     */
    private static final String ONE_SIGNAL_PUSH_RESULT_RECIPE_RECOMMENDATION = "single_recipe";
    private static final String ONE_SIGNAL_PUSH_RECIPE_LIST = "recipes";
    private static final String ONE_SIGNAL_PUSH_RECOMMENDED_APP = "app_recommend";
    /**
     * Key in the additional data that holds the store id used to build the market link for an app
     * notification.
     */
    private static final String ONE_SIGNAL_PUSH_RECOMMENDED_APP_STORE_ID = "store_id";
    private static final String ONE_SIGNAL_PUSH_APP_UPDATE = "update";
    private static final String ONE_SIGNAL_PUSH_WISH = "wish";
    /**
     * Opened from PREF in onCreate; every static helper below reads or writes through it.
     */
    public static SharedPreferences RecipeSharedData;
    public static int RecipeListOpenCount;
    public static int languageSelectedTemp;
    public static int languageSelected;
    public static boolean isPopupLanguageSelector = false;
    public static Location location;

    //***************
    //SharedPreferences
    //***************
    public static final String LOGIN_SHARED = "2131755008LoginShared";
    public static final String LOGIN_USER_EMAIL = "LoginEmail";
    public static final String LOGIN_USER_PIC = "LoginPic";
    public static final String LOGIN_USER_NAME = "LoginName";
    public static final String LOGIN_TOKEN_ID = "LoginToken";
    public static final String LOGIN_CHECK = "LoginCheck";
    public static final String REMOVE_ADS = "RemoveAds";

    //***************
    //Pref
    //***************
    public static final String PREF = "RECIPE_BOOK_PREF";
    /**
     * Stores the chosen interface language code; a missing entry marks the first launch.
     */
    public static final String LANG_PREF = "RECIPE_BOOK_LANGUAGE_NEW";

    //***************
    //INTENT
    //***************
    public final static int LOGIN_REQ_CODE = 1111;

    //*****************
    //General Data
    //******************
    public final static String SUPPORT_TO = "support@app.example";


    /**
     * Preference keys for how many times each tip has been shown.
     */
    public static final String SHAKE_NOTIFY_NO = "SHAKE_NOTIFY_NO";
    public static final String SNAP_SHAKE_NOTIFY_NO = "SNAP_SHAKE_NOTIFY_NO";
    public static final String SNAP_BETA_NOTIFY_NO = "SNAP_BETA_NOTIFY_NO";
    /**
     * Counts launches toward the rate-us prompt; -1 means the user opted out, and both increment
     * and check skip that value.
     */
    public static final String OPENED_NO = "OPENED_NO";
    public static final String VERSION_CODE = "VERSION_CODE";

    /**
     * Launches needed before ifRateUsShown returns true.
     */
    private static int RATEUS_FREQUENCY = 5;


    /**
     * Both point to the same drawable, assigned in onCreate.
     */
    public static int ImagePlaceholder, ImageError;


    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    private static RecipeApplication mInstance;

    public static synchronized RecipeApplication getInstance() {
        return mInstance;
    }


    /**
     * True while the stored count is 0, 1 or 2, so with shakeNotified called after each tip it
     * shows three times.
     */
    public static boolean ifShakeNotify() {

        int count = RecipeSharedData.getInt(SHAKE_NOTIFY_NO, 0);
        if (count <= 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read-modify-write of the counter; apply writes to disk asynchronously.
     */
    public static void shakeNotified() {

        int count = RecipeSharedData.getInt(SHAKE_NOTIFY_NO, 0);

        SharedPreferences.Editor editor = RecipeSharedData.edit();
        editor.putInt(SHAKE_NOTIFY_NO, count + 1);
        editor.apply();
    }


    /**
     * Counts before showing, so the shake dialog appears at most twice (counts 0 and 1).
     */
    public static void showSnapShakeNotification(Context context) {
        int count = RecipeSharedData.getInt(SNAP_SHAKE_NOTIFY_NO, 0);
        if (count < 2) {

            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(SNAP_SHAKE_NOTIFY_NO, count + 1);
            editor.apply();

            RecipeAlerts.shakeYourPhone(context);
        }
    }

    /**
     * Same two-time limit as the shake tip, on its own counter.
     */
    public static void showBetaNotification(Context context) {
        int count = RecipeSharedData.getInt(SNAP_BETA_NOTIFY_NO, 0);
        if (count < 2) {

            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(SNAP_BETA_NOTIFY_NO, count + 1);
            editor.apply();

            RecipeAlerts.snapTutorial(context);
        }
    }

    /**
     * Leaves the -1 opt-out untouched, so a user who declined is never counted again.
     */
    public static void incrementRateUsCount() {
        int count = RecipeSharedData.getInt(OPENED_NO, 0);
        if (count > -1) {

            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(OPENED_NO, count + 1);
            editor.apply();
        }
    }

    /**
     * Stores the -1 sentinel that every rate-us check treats as "never show".
     */
    public static void neverRateUs() {

        SharedPreferences.Editor editor = RecipeSharedData.edit();
        editor.putInt(OPENED_NO, -1);
        editor.apply();
    }

    /**
     * Returns true once the count reaches the frequency and resets it to zero, so with a frequency
     * of 5 the prompt recurs every fifth counted launch; negative counts always give false.
     */
    public static boolean ifRateUsShown() {
        int count = RecipeSharedData.getInt(OPENED_NO, 0);
        if (count > -1) {
            if (count >= RATEUS_FREQUENCY) {
                SharedPreferences.Editor editor = RecipeSharedData.edit();
                editor.putInt(OPENED_NO, 0);
                editor.apply();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getLanguageID() {
        return RecipeStatic.LanguageSelected;
    }

    /**
     * Commits a pending language choice only when it differs from the current one; otherwise
     * nothing happens.
     */
    public static void languageChange(Context context) {
        if (!RecipeStatic.LanguageSelected.equals(RecipeStatic.LanguageTemp)) {
            RecipeStatic.LanguageSelected = RecipeStatic.LanguageTemp;

            // Replaces the cached home data with an empty Home so content in the old language is
            // not reused.
            RecipeStatic.getDatabase().setAllHomeData(new Home());

            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putString(LANG_PREF, RecipeStatic.LanguageTemp);
            editor.apply();

            // CLEAR_TOP brings an existing HomePageActivity to the top of the stack and finishes
            // the activities above it, so the screen reloads in the new language.
            Intent intent = new Intent(context, HomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("MemLeakTest", "onLowMemory");
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * MultiDex must be installed here, the earliest hook, before classes from secondary dex files
     * are loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers the handler that routes opened notifications.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler())
                .init();

        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

        // Namespace the upload service uses for its broadcast actions.
        UploadService.NAMESPACE = "com.pelbeza.recipebook.indianbook";

        mInstance = this;
        RecipeStatic.IfInterstitialAdLoaded = false;
        RecipeStatic.InterstitialAdActionCount = 0;
        // Assigned before the language and version logic below, which depend on it.
        RecipeSharedData = getSharedPreferences(PREF, Context.MODE_PRIVATE);

        // Callback only logs the push user id and, when present, the registration id.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("debug", "User:" + userId);
                if (registrationId != null)
                    Log.d("debug", "registrationId:" + registrationId);
            }
        });

        RecipeListOpenCount = 0;
        RecipeStatic.ifInterstitialAdShow = true;

        ImagePlaceholder = R.drawable.default_bg;
        ImageError = R.drawable.default_bg;

        // Null here means no language was ever saved, i.e. the first launch.
        RecipeStatic.LanguageSelected = RecipeSharedData.getString(LANG_PREF, null);
        if (RecipeStatic.LanguageSelected == null) {
            isPopupLanguageSelector = true;
            // Defaults to English, saves it, and flags that the language selector should pop up.
            RecipeStatic.LanguageSelected = "en"; //Interface language
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putString(LANG_PREF, RecipeStatic.LanguageSelected);
            editor.apply();
        }
        // Starting temp equal to selected makes languageChange a no-op until the user picks
        // another language.
        RecipeStatic.LanguageTemp = RecipeStatic.LanguageSelected;

        // Reset the rate-us counter on the first start of a new build
        int BuildCode = 58;
        // -1 when no version was stored, so the first launch always takes the reset branch:
        // OPENED_NO becomes 0 and the current code is saved.
        int prevCode = RecipeSharedData.getInt(VERSION_CODE, -1);
        if (BuildCode > prevCode) {
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(OPENED_NO, 0);
            editor.putInt(VERSION_CODE, BuildCode);
            editor.apply();
        } else {
            // Same build as before: count this launch toward the rate-us prompt.
            incrementRateUsCount();
        }

    }

    /**
     * Chooses a screen for an opened notification based on whether the app was in the foreground.
     */
    private class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationPayload notification = result.notification.payload;
            JSONObject additionalData = notification.additionalData;
            // In the foreground the current activity context starts the target screen; otherwise
            // the home page opens in a new task.
            boolean inAppFocus = result.notification.isAppInFocus;

            if (inAppFocus) {
                if (additionalData != null && additionalData.has("type")) {
                    try {
                        String type = additionalData.getString("type");

                        // Maps the type string to a dispatch code; an unknown type keeps -1, which
                        // no case matches, so nothing opens.
                        int i = -1;
                        switch (type) {
                            case ONE_SIGNAL_PUSH_WISH:
                                i = 1;
                                break;
                            case ONE_SIGNAL_PUSH_RESULT_RECIPE_RECOMMENDATION:
                                i = 0;
                                break;
                            case ONE_SIGNAL_PUSH_RECIPE_LIST:
                                i = 3;
                                break;
                            case ONE_SIGNAL_PUSH_RECOMMENDED_APP:
                                i = 4;
                                break;
                            case ONE_SIGNAL_PUSH_APP_UPDATE:
                                i = 2;
                                break;
                        }

                        // Code 1 (wish) deliberately starts nothing; code 2 opens the market page
                        // for this package.
                        switch (i) {

                            case 0:
                                RecipeStatic.currentActivityContext.startActivity(RecipeDetailsActivity.getIntent(RecipeStatic.currentActivityContext, ONE_SIGNAL_PUSH_RESULT_RECIPE_RECOMMENDATION, additionalData));
                                break;
                            case 1:
                                break;
                            case 2:
                                Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                                updateIntent.setData(Uri.parse("market://details?id=com.pelbeza.recipebook.indianbook"));
                                RecipeStatic.currentActivityContext.startActivity(updateIntent);
                                break;
                            case 3:
                                Log.e(TAG, "RECIPE_LIST_RECOMMENDATION");
                                RecipeStatic.currentActivityContext.startActivity(RecipeListActivity.getIntent(RecipeStatic.currentActivityContext, ONE_SIGNAL_PUSH_RECIPE_LIST, additionalData));
                                break;
                            case 4:
                                Log.e(TAG, "APP_RECOMMENDED");
                                // getString throws JSONException if the store id is missing,
                                // caught below, so no activity starts.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + additionalData.getString(ONE_SIGNAL_PUSH_RECOMMENDED_APP_STORE_ID)));
                                RecipeStatic.currentActivityContext.startActivity(intent);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application, not from an activity; additionalData is passed even when null.
                startActivity(HomePageActivity.getIntent(getApplicationContext(), true, additionalData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }


        }
    }


}
