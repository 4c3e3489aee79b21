/*
 * Robolectric tests of the game's settings. They open the settings screen through its launcher
 * entry and check that the screen shows the stored level, that its choices change how many filled
 * cells a new game starts with, and that its vibration box feeds getVibrateValue. They also check
 * that the level is stored with its default, and that objects and bitmaps come back from their
 * keys. SudokuActivityTest supplies the helpers that launch activities by label and find the
 * board.
 */
package com.classic.thgame.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.classic.thgame.sudoku.algorithm.SudokuAlgorithmTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The activity is found by its label rather than its class, and setup drives it through
     * create, start and resume. The cast requires that the fragment placed in android.R.id.content
     * be a PreferenceFragment.
     */
    private PreferenceFragment openSettings() throws Exception {
        Intent launcher = SudokuActivityTest.launcherEntry(R.string.puzzle_settings);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Each call launches a fresh game, so the count reflects the level stored at that moment.
     */
    private static int newGameClues() throws Exception {
        return SudokuAlgorithmTest.clues(SudokuActivityTest.board(SudokuActivityTest.launch(null).get()).getSudokuGuessValues());
    }

    @Test
    public void screenShowsTheStoredLevelAndItsChoicesDriveTheGame() throws Exception {
        // Level 2 is stored before the screen opens, so its summary is expected to read Medium.
        Settings.setLevel(context, 2);
        PreferenceFragment settings = openSettings();
        ListPreference difficulty = (ListPreference) settings.findPreference(context.getString(R.string.level_id));
        assertEquals("Medium", difficulty.getSummary().toString());

        difficulty.setValueIndex(0);
        // 51 filled cells means 30 empty cells, the target of generateUnique when level is 1.
        assertEquals(51, newGameClues());
        difficulty.setValueIndex(2);
        // Only an upper bound is asserted, because emptying stops early when another hole would
        // break uniqueness.
        assertTrue(newGameClues() < 45);

        ((CheckBoxPreference) settings.findPreference(context.getString(R.string.vibrate))).setChecked(false);
        assertFalse(Settings.getVibrateValue(context));
    }

    @Test
    public void levelIsStoredAndDefaultsToTheDefaultId() {
        // Robolectric gives each test fresh preferences, so the levels set in other tests do not
        // show here.
        assertEquals(1, Settings.getLevelID(context));
        Settings.setLevel(context, 3);
        assertEquals(3, Settings.getLevelID(context));
    }

    @Test
    public void objectsAndBitmapsComeBackFromTheirKeys() {
        ArrayList<String> saved = new ArrayList<String>(Arrays.asList("a", "b"));
        assertTrue(Settings.uploadObject(context, saved, "object"));
        assertEquals(saved, Settings.downloadObject(context, "object"));
        // A missing key, and a string stored in another form, are both expected to give null
        // rather than throw.
        assertNull(Settings.downloadObject(context, "missing"));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("text", "abcd").commit();
        assertNull(Settings.downloadObject(context, "text"));

        Settings.uploadBitmap(context, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), 90, "image");
        Drawable drawable = Settings.downloadDrawable(context, "image");
        // The drawable is expected to keep the bitmap's 30 by 20 size.
        assertEquals(30, drawable.getIntrinsicWidth());
        assertEquals(20, drawable.getIntrinsicHeight());
    }
}
