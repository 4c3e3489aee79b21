/*
 * Robolectric tests of the game's options menu, each on a freshly launched game. Item 2 is
 * expected to check the board, item 1 to solve it and item 0 to start a new puzzle. Results are
 * read from dialog titles, toasts, board values, the vibrator state and pixel colours. Native
 * graphics mode lets the board be drawn into a bitmap with real pixels. Digits go in as a player
 * enters them: a touch on the cell, then a keypad click.
 */
package com.classic.thgame.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.classic.thgame.sudoku.algorithm.SudokuSolver;
import com.classic.thgame.sudoku.view.SudokuView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SudokuMenuTest {
    private SudokuActivity activity;
    private SudokuView view;

    @Before
    public void startGame() throws Exception {
        activity = SudokuActivityTest.launch(null).get();
        view = SudokuActivityTest.board(activity);
    }

    private void enter(int cell, int digit) {
        SudokuActivityTest.touch(view, cell / 9, cell % 9);
        // Assumes the nine button ids are consecutive in digit order.
        activity.findViewById(R.id.btn_numeric_1 + digit - 1).performClick();
    }

    /** Enters into an empty cell a digit that is a given of the same row, and returns the cell. */
    private int enterRepeat() {
        int[][] values = view.getSudokuGuessValues();
        int cell = 0, given = 0;
        while(values[cell / 9][cell % 9] != 0) cell++;
        while(values[cell / 9][given] == 0) given++;
        // The row already holds this digit, so the entry repeats it there.
        enter(cell, values[cell / 9][given]);
        return cell;
    }

    /** The colour that the board shows near the corner of the cell. */
    private int cellColor(int cell) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Matches SudokuView's cell size only when the view is no wider than it is tall.
        float size = view.getWidth() / 9f;
        // Sampling 10% into the cell from its top-left corner stays clear of the digit and the
        // grid lines. With size 100, cell 10 is read at pixel (110, 110).
        return bitmap.getPixel((int) ((cell % 9 + 0.1f) * size), (int) ((cell / 9 + 0.1f) * size));
    }

    private String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void checkReportsRepeatsAndSuccessAndVibratesOnlyWhenSet() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.vibrate), false).commit();
        shadowOf(activity).clickMenuItem(2);
        // A fresh puzzle has no repeats, so the check is expected to succeed without vibrating.
        assertEquals("Success..", latestDialogTitle());
        assertFalse(vibrating());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.vibrate), true).commit();
        int cell = enterRepeat();
        shadowOf(activity).clickMenuItem(2);
        // Light red is the colour SudokuView gives a cell that setInappropriate marked.
        assertEquals(Color.rgb(255, 170, 170), cellColor(cell));
        assertEquals("Oppsss...!", latestDialogTitle());
        assertEquals(activity.getString(R.string.inappropriate), ShadowToast.getTextOfLatestToast());
        assertTrue(vibrating());
        activity.findViewById(R.id.lgl_clear).performClick();
        // The red is expected to go once the board changes.
        assertNotEquals(Color.rgb(255, 170, 170), cellColor(cell));
    }

    @Test
    public void solveRefusesRepeatsAndDeadEndsAndSolvesAfterConfirm() {
        int[][] solution = view.getSudokuGuessValues();
        SudokuSolver solver = new SudokuSolver();
        solver.setBoard(solution);
        // getSudokuGuessValues returns a new array, so solving it in place leaves the view alone
        // and turns solution into the puzzle's solution.
        solver.solve(1);

        // A digit that repeats nothing but is not the solution's leaves no solution.
        int cell = 0, digit = 1;
        // Tries digits 1 to 9 in each empty cell in turn, keeping the first digit that repeats
        // nothing yet differs from the solution. Because the puzzle has a single solution, that
        // board has none. If no such pair existed, cell would run past 80 and throw.
        for(boolean found = false; !found; ) {
            int[][] values = view.getSudokuGuessValues();
            if(values[cell / 9][cell % 9] == 0 && digit != solution[cell / 9][cell % 9]) {
                values[cell / 9][cell % 9] = digit;
                found = SudokuSolver.isAppropriate(values);
            }
            if(!found && ++digit > 9) {
                digit = 1;
                cell++;
            }
        }
        enter(cell, digit);
        shadowOf(activity).clickMenuItem(1);
        assertEquals(activity.getString(R.string.no_solution), ShadowToast.getTextOfLatestToast());
        // No dialog is expected, because a refused solve shows only a toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.lgl_clear).performClick();

        enterRepeat();
        int[][] withRepeat = view.getSudokuGuessValues();
        shadowOf(activity).clickMenuItem(1);
        assertEquals(activity.getString(R.string.inappropriate), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A refused solve must leave the board as it was.
        assertTrue(Arrays.deepEquals(withRepeat, view.getSudokuGuessValues()));
        activity.findViewById(R.id.lgl_clear).performClick();

        shadowOf(activity).clickMenuItem(1);
        answer(AlertDialog.BUTTON_POSITIVE);
        // After confirmation the board must equal the solution worked out at the start.
        assertTrue(Arrays.deepEquals(solution, view.getSudokuGuessValues()));
    }

    @Test
    public void newPuzzleReplacesTheBoardOnlyAfterConfirm() {
        int[][] start = view.getSudokuGuessValues();
        shadowOf(activity).clickMenuItem(0);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Declining keeps the board unchanged.
        assertTrue(Arrays.deepEquals(start, view.getSudokuGuessValues()));

        shadowOf(activity).clickMenuItem(0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(Arrays.deepEquals(start, view.getSudokuGuessValues()));
    }
}
