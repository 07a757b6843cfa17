/*
 * Tests RecipeApplication through its static methods, its preferences file and the activities it
 * drives, under Robolectric. Each test starts from the state the application sets up on its own
 * first start. Calling app.onCreate() again stands for a later start of the app. Dialogs and
 * started activities are read from Robolectric shadows, and both queues are drained, so each check
 * sees only what the preceding step produced.
 */
package com.pelbeza.recipebook.indianbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;
import com.onesignal.OneSignal;
import com.pelbeza.recipebook.model.Home;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecipeApplicationTest {

    private RecipeApplication app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = (RecipeApplication) RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(RecipeApplication.PREF, Context.MODE_PRIVATE);
    }

    /**
     * On the first start the test expects the singleton to be set, the upload namespace to be the
     * package name, the language picker to be flagged, "en" to be stored, build 58 to be recorded
     * and the open count to be 0.
     */
    @Test
    public void startSetsUpFirstRunThenKeepsStoredLanguageAndCountsOpen() {
        assertSame(app, RecipeApplication.getInstance());
        assertEquals("com.pelbeza.recipebook.indianbook", UploadService.NAMESPACE);
        assertTrue(RecipeApplication.isPopupLanguageSelector);
        assertEquals("en", prefs.getString(RecipeApplication.LANG_PREF, null));
        assertEquals(58, prefs.getInt(RecipeApplication.VERSION_CODE, -1));
        assertEquals(0, prefs.getInt(RecipeApplication.OPENED_NO, -1));

        prefs.edit().putString(RecipeApplication.LANG_PREF, "hi").commit();
        // The flag is cleared first, so the later assertFalse shows that a second start with a
        // language already stored ("hi") does not raise the picker again. That start also reads
        // "hi" as the language and raises the open count to 1.
        RecipeApplication.isPopupLanguageSelector = false;
        app.onCreate();
        assertFalse(RecipeApplication.isPopupLanguageSelector);
        assertEquals("hi", RecipeApplication.getLanguageID());
        assertEquals(1, prefs.getInt(RecipeApplication.OPENED_NO, -1));
    }

    @Test
    public void selectorOnFirstRunChangesLanguageOnce() {
        Home before = RecipeStatic.getDatabase().getAllHomeData();
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Item 1 is the second language in the dialog, and the test expects its code to be "hi".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("hi", RecipeApplication.getLanguageID());
        assertEquals("hi", prefs.getString(RecipeApplication.LANG_PREF, null));
        // A language change must replace the Home object in the shared database, so the old
        // reference must no longer match.
        assertNotSame(before, RecipeStatic.getDatabase().getAllHomeData());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must carry exactly CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());

        // LanguageTemp still holds "hi", which is already the stored language, so a second call
        // must start nothing. getNextStartedActivity returns null once its queue is empty.
        RecipeApplication.languageChange(home);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Clearing the dialog record means the null check below sees only what the rebuilt home
        // screen shows, which must be nothing once a language is stored.
        ShadowAlertDialog.reset();
        app.onCreate();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shakeHintIsDueUntilNotifiedThreeTimes() {
        // ifShakeNotify must report true three times, with each shakeNotified call counting one,
        // and false on the fourth check.
        for (int i = 0; i < 3; i++) {
            assertTrue(RecipeApplication.ifShakeNotify());
            RecipeApplication.shakeNotified();
        }
        assertFalse(RecipeApplication.ifShakeNotify());
    }

    @Test
    public void shakeAndSnapHintsShowTwiceEachCountedApart() {
        Activity screen = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            RecipeApplication.showSnapShakeNotification(screen);
            // The shake hint shows on calls 0 and 1; on call 2 no dialog appears, so shownMessage
            // gives null.
            assertEquals(i < 2 ? screen.getString(R.string.shake_message) : null, shownMessage());
        }
        // The snap hint keeps its own count, so it still shows twice after the shake hint has
        // stopped.
        for (int i = 0; i < 3; i++) {
            RecipeApplication.showBetaNotification(screen);
            assertEquals(i < 2 ? screen.getString(R.string.snap_message) : null, shownMessage());
        }
    }

    @Test
    public void rateUsDueAtFiveOpensUntilNeverAndNewBuildResets() {
        // Four opens are not enough; the fifth makes the rate prompt due, and the next check is
        // false because the first check consumes it.
        for (int i = 0; i < 4; i++) {
            RecipeApplication.incrementRateUsCount();
        }
        assertFalse(RecipeApplication.ifRateUsShown());
        RecipeApplication.incrementRateUsCount();
        assertTrue(RecipeApplication.ifRateUsShown());
        assertFalse(RecipeApplication.ifRateUsShown());

        // neverRateUs stores -1. The test then expects five more increments to leave it at -1 and
        // never make the prompt due. The default of 0 in the read ensures the -1 comes from
        // storage.
        RecipeApplication.neverRateUs();
        for (int i = 0; i < 5; i++) {
            RecipeApplication.incrementRateUsCount();
        }
        assertFalse(RecipeApplication.ifRateUsShown());
        assertEquals(-1, prefs.getInt(RecipeApplication.OPENED_NO, 0));

        // A stored build of 57, lower than the app's 58, makes the next start reset the open count
        // to 0 and store 58.
        prefs.edit().putInt(RecipeApplication.VERSION_CODE, 57).commit();
        app.onCreate();
        assertEquals(0, prefs.getInt(RecipeApplication.OPENED_NO, -1));
        assertEquals(58, prefs.getInt(RecipeApplication.VERSION_CODE, -1));
    }

    @Test
    public void openedNotificationStartsScreenByTypeAndFocus() throws Exception {
        Activity screen = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        // RecipeActivity.onResume has recorded the screen as the current activity.
        assertSame(screen, RecipeStatic.currentActivityContext);
        String recipe = "{\"type\":\"single_recipe\",\"id\":7}";
        Intent details = open(recipe, true);
        assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(RecipeDetailsActivity.class, details).setup().get();
        // RecipeActivity puts its TextView as the only child of the content frame, and it must
        // show the payload unchanged.
        assertEquals(recipe, ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText());
        assertEquals(RecipeListActivity.class.getName(), open("{\"type\":\"recipes\"}", true).getComponent().getClassName());
        Intent update = open("{\"type\":\"update\"}", true);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("market://details?id=com.pelbeza.recipebook.indianbook", update.getDataString());
        // app_recommend opens the store page for the store_id it carries. Without a store_id, and
        // for the types wish, other or a missing type, nothing is started.
        assertEquals("market://details?id=org.example.app", open("{\"type\":\"app_recommend\",\"store_id\":\"org.example.app\"}", true).getDataString());
        assertNull(open("{\"type\":\"app_recommend\"}", true));
        assertNull(open("{\"type\":\"wish\"}", true));
        assertNull(open("{\"type\":\"other\"}", true));
        assertNull(open("{}", true));

        // With the app out of focus the handler starts the home screen instead, passing the
        // payload as the data extra in a new task.
        Intent home = open(recipe, false);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(recipe, home.getStringExtra(RecipeActivity.EXTRA_DATA));
        // The mask checks only the NEW_TASK bit, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Delivers the JSON to the handler that the application registered with OneSignal and returns
     * the intent it started, or null if it started none.
     */
    private static Intent open(String data, boolean inFocus) throws Exception {
        OneSignal.openNotification(new JSONObject(data), inFocus);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reset after reading, so the next call returns null unless a new dialog has appeared.
        ShadowAlertDialog.reset();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
