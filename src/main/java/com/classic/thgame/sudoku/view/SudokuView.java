/*
 * The board that the player plays on: it draws the 9x9 grid, the given digits in black on grey and
 * the player's entries in blue, the selected cell in yellow and the cells marked by setInappropriate
 * in red until the board changes again. A touch selects the cell under the finger, and
 * onNumericKeyEvent writes into it.
 */
package com.classic.thgame.sudoku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.classic.thgame.sudoku.Settings;
import com.classic.thgame.sudoku.render.SudokuDataCache;

public class SudokuView extends View {
    private int[][] puzzle = new int[9][9];
    private int[][] guesses = new int[9][9];
    private int selectedRow = -1;
    private int selectedColumn = -1;
    private SparseIntArray inappropriate = new SparseIntArray();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SudokuView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Starts a new game on puzzle, whose non-zero cells are the givens; the level and the solved
     * board are not needed to play it.
     */
    public void generateSudokuPuzzle(int level, int[][] board, int[][] puzzle) {
        generateSudokuPuzzle(new SudokuDataCache(puzzle, new int[9][9]));
    }

    public void generateSudokuPuzzle(SudokuDataCache cache) {
        puzzle = cache.puzzle;
        guesses = cache.guesses;
        selectedRow = selectedColumn = -1;
        inappropriate = new SparseIntArray();
        invalidate();
    }

    /** 1..9 writes into the selected cell, 0 empties it; givens and an unselected board stay. */
    public void onNumericKeyEvent(int n) {
        if(selectedRow < 0 || puzzle[selectedRow][selectedColumn] != 0)
            return;
        guesses[selectedRow][selectedColumn] = n;
        inappropriate = new SparseIntArray();
        invalidate();
    }

    /** A new array of what the board shows, givens and entries, 0 where empty. */
    public int[][] getSudokuGuessValues() {
        int[][] values = new int[9][9];
        for(int row = 0; row < 9; row++)
            for(int column = 0; column < 9; column++)
                values[row][column] = puzzle[row][column] != 0 ? puzzle[row][column] : guesses[row][column];
        return values;
    }

    public void solvedSudokuPuzzle(int[][] solution) {
        for(int row = 0; row < 9; row++)
            for(int column = 0; column < 9; column++)
                if(puzzle[row][column] == 0)
                    guesses[row][column] = solution[row][column];
        inappropriate = new SparseIntArray();
        invalidate();
    }

    /** Marks the cells keyed row * 9 + column, as SudokuSolver.getInappropriate gives them. */
    public void setInappropriate(SparseIntArray inappropriate) {
        this.inappropriate = inappropriate;
        invalidate();
    }

    public void uploadSudokuDataCache() {
        Settings.uploadObject(getContext(), new SudokuDataCache(puzzle, guesses), getContext().getString(Settings.SHAREDPREFERENCES_KEY_SUDOKU_DATA_CACHE));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() != MotionEvent.ACTION_DOWN)
            return super.onTouchEvent(event);
        float cellSize = Math.min(getWidth(), getHeight()) / 9f;
        int row = (int) (event.getY() / cellSize), column = (int) (event.getX() / cellSize);
        if(row < 9 && column < 9) {
            selectedRow = row;
            selectedColumn = column;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = Math.min(getWidth(), getHeight()) / 9f;
        paint.setTextSize(cellSize * 0.7f);
        for(int row = 0; row < 9; row++) {
            for(int column = 0; column < 9; column++) {
                boolean given = puzzle[row][column] != 0;
                if(inappropriate.indexOfKey(row * 9 + column) >= 0)
                    paint.setColor(Color.rgb(255, 170, 170));
                else if(row == selectedRow && column == selectedColumn)
                    paint.setColor(Color.rgb(255, 240, 150));
                else
                    paint.setColor(given ? Color.rgb(225, 225, 225) : Color.WHITE);
                canvas.drawRect(column * cellSize, row * cellSize, (column + 1) * cellSize, (row + 1) * cellSize, paint);
                int value = given ? puzzle[row][column] : guesses[row][column];
                if(value != 0) {
                    paint.setColor(given ? Color.BLACK : Color.BLUE);
                    canvas.drawText(String.valueOf(value), (column + 0.5f) * cellSize, (row + 0.75f) * cellSize, paint);
                }
            }
        }
        paint.setColor(Color.BLACK);
        for(int i = 0; i <= 9; i++) {
            paint.setStrokeWidth(i % 3 == 0 ? 4 : 1);
            canvas.drawLine(i * cellSize, 0, i * cellSize, 9 * cellSize, paint);
            canvas.drawLine(0, i * cellSize, 9 * cellSize, i * cellSize, paint);
        }
    }
}
