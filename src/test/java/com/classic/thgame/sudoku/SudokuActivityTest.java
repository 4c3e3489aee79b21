/*
 * Robolectric tests that play the game activity as a player would: launched from its launcher
 * entry, touched at cell centres and clicked through the keypad buttons. launcherEntry, launch,
 * board and touch are package-level helpers that SettingsTest and SudokuMenuTest also use. The
 * tests check that a new puzzle is valid and its views are present, that entries are written and
 * cleared while givens stay, that a game saved on the way out returns only when the intent asks
 * for it, that rotation keeps the same activity, and that message 2 finishes it.
 */
package com.classic.thgame.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.classic.custom.view.LinearGradientsLayout;
import com.classic.custom.view.NumericKeypadView;
import com.classic.thgame.sudoku.algorithm.SudokuAlgorithmTest;
import com.classic.thgame.sudoku.algorithm.SudokuSolver;
import com.classic.thgame.sudoku.view.SudokuView;
import com.google.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SudokuActivityTest {

    /** The launcher entry that shows the label labelRes, as the manifest declares it. */
    static Intent launcherEntry(int labelRes) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // setPackage limits the query to this app's own launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.classic.thgame.sudoku");
        String label = RuntimeEnvironment.getApplication().getString(labelRes);
        // loadLabel returns a CharSequence, hence contentEquals.
        for(ResolveInfo info : packageManager.queryIntentActivities(main, 0))
            if(label.contentEquals(info.loadLabel(packageManager)))
                return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Failing with the label names the missing entry instead of ending in a null pointer
        // later.
        throw new AssertionError("no launcher entry " + label);
    }

    /** Starts the game from its launcher entry, with the extras of intent when it is given. */
    @SuppressWarnings("unchecked")
    static ActivityController<SudokuActivity> launch(Intent intent) throws Exception {
        Intent launcher = launcherEntry(R.string.app_name);
        // The class is loaded from the entry's name, so the test starts whatever activity the
        // manifest labels with app_name.
        Class<SudokuActivity> activityClass = (Class<SudokuActivity>) Class.forName(launcher.getComponent().getClassName());
        // A given intent gets the launcher's component, so its extras reach the same activity.
        return Robolectric.buildActivity(activityClass, intent == null ? launcher : intent.setComponent(launcher.getComponent())).setup();
    }

    static SudokuView board(SudokuActivity activity) {
        // Relies on the SudokuView being child 0 of its container.
        return (SudokuView) ((ViewGroup) activity.findViewById(R.id.lgl_sudoku_view_container)).getChildAt(0);
    }

    /** Touches the centre of the cell as a finger would. */
    static void touch(SudokuView view, int row, int column) {
        // Uses the same cell size as SudokuView.onTouchEvent. For a 900 by 1200 view the cell is
        // 100, so row 2, column 5 becomes x 550, y 250, which maps back to (int) (250 / 100) = 2
        // and (int) (550 / 100) = 5.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 9f;
        // SudokuView selects a cell only on ACTION_DOWN, so no up event is needed.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                (column + 0.5f) * cell, (row + 0.5f) * cell, 0));
    }

    @Test
    public void startsTheGameFromTheLauncher() throws Exception {
        ActivityController<SudokuActivity> controller = launch(null);
        SudokuActivity activity = controller.get();
        int[][] values = board(activity).getSudokuGuessValues();
        System.out.println("New puzzle:\n" + Arrays.deepToString(values).replace("], ", "]\n"));

        int clues = SudokuAlgorithmTest.clues(values);
        // A new puzzle must have at least one given and one empty cell. The next test's scans
        // depend on both.
        assertTrue(clues > 0 && clues < 81);
        assertEquals(0, SudokuSolver.getInappropriate(values).size());
        assertTrue(activity.findViewById(R.id.view_numeric_keypad) instanceof NumericKeypadView);
        assertTrue(activity.findViewById(R.id.lgl_clear) instanceof LinearGradientsLayout);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // A nonzero width shows that layout has run, which touch needs to compute its coordinates.
        assertTrue(board(activity).getWidth() > 0);

        // The real AppEventsLogger throws here when the manifest lacks the application id.
        controller.pause().resume();
    }

    @Test
    public void entersAndClearsDigitsButKeepsGivens() throws Exception {
        SudokuActivity activity = launch(null).get();
        SudokuView view = board(activity);
        int[][] values = view.getSudokuGuessValues();
        // Row-major scans for the first empty cell and the first filled cell, both numbered row *
        // 9 + column.
        int empty = 0, given = 0;
        while(values[empty / 9][empty % 9] != 0) empty++;
        while(values[given / 9][given % 9] == 0) given++;

        touch(view, empty / 9, empty % 9);
        activity.findViewById(R.id.btn_numeric_7).performClick();
        assertEquals(7, view.getSudokuGuessValues()[empty / 9][empty % 9]);
        activity.findViewById(R.id.lgl_clear).performClick();
        assertEquals(0, view.getSudokuGuessValues()[empty / 9][empty % 9]);

        touch(view, given / 9, given % 9);
        activity.findViewById(R.id.btn_numeric_7).performClick();
        activity.findViewById(R.id.lgl_clear).performClick();
        // On a given, neither the 7 nor the clear is expected to change the value.
        assertEquals(values[given / 9][given % 9], view.getSudokuGuessValues()[given / 9][given % 9]);
    }

    @Test
    public void resumesTheSavedGameOnlyWhenAsked() throws Exception {
        ActivityController<SudokuActivity> controller = launch(null);
        SudokuView view = board(controller.get());
        int[][] values = view.getSudokuGuessValues();
        int empty = 0;
        while(values[empty / 9][empty % 9] != 0) empty++;
        touch(view, empty / 9, empty % 9);
        controller.get().findViewById(R.id.btn_numeric_3).performClick();
        int[][] played = view.getSudokuGuessValues();
        // The whole pause, stop and destroy cycle runs before the relaunch, so the game can only
        // come back from storage.
        controller.pause().stop().destroy();

        // The extra is keyed by the action_start_new_puzzle string, and false asks for the saved
        // game.
        Intent resume = new Intent().putExtra(controller.get().getString(R.string.action_start_new_puzzle), false);
        SudokuActivity resumed = launch(resume).get();
        SudokuView restored = board(resumed);
        assertTrue(Arrays.deepEquals(played, restored.getSudokuGuessValues()));
        touch(restored, empty / 9, empty % 9);
        resumed.findViewById(R.id.lgl_clear).performClick();
        // Clearing gives back the original board, which proves the 3 came back as an entry and not
        // as a given.
        assertTrue(Arrays.deepEquals(values, restored.getSudokuGuessValues()));

        // A launch without the extra is expected to bring a different puzzle.
        assertNotEquals(Arrays.deepToString(played), Arrays.deepToString(board(launch(null).get()).getSudokuGuessValues()));
    }

    @Test
    public void rotationTurnsTheContainerWithoutRecreating() throws Exception {
        ActivityController<SudokuActivity> controller = launch(null);
        SudokuActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity stays the same only if it handles the orientation change itself, and
        // assertSame checks that it does.
        controller.configurationChange(landscape);

        assertSame(activity, controller.get());
        LinearLayout container = activity.findViewById(R.id.layout_container);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, container.getOrientation());
    }

    @Test
    public void exitMessageFinishesWhenNoInterstitialIsReady() throws Exception {
        SudokuActivity activity = launch(null).get();
        activity.showStartAppInter.sendEmptyMessage(2);
        // Idling the main looper runs the handled message before the activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
