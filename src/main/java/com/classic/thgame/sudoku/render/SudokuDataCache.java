/*
 * The saved game: the puzzle's given digits and the player's entries, 0 where a cell holds none.
 * SudokuView stores it through Settings.uploadObject when the activity pauses and restores it from
 * Settings.downloadObject.
 */
package com.classic.thgame.sudoku.render;

import java.io.Serializable;

public class SudokuDataCache implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int[][] puzzle;
    public final int[][] guesses;

    public SudokuDataCache(int[][] puzzle, int[][] guesses) {
        this.puzzle = puzzle;
        this.guesses = guesses;
    }
}
