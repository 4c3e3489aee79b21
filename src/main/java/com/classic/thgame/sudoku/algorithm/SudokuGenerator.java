/*
 * Builds puzzles: a board seeded with random blocks for the solver to complete, and from a complete
 * board a puzzle with a unique solution whose number of empty cells grows with the level.
 */
package com.classic.thgame.sudoku.algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SudokuGenerator {
    /**
     * The three diagonal blocks share no row or column, so random digits in them never conflict.
     */
    public static final int[] RANDOM_BLOCKS_048 = {0, 4, 8};

    /**
     * A new board whose given blocks each hold a random permutation of 1..9; every other cell is 0.
     */
    public int[][] getImcompleteSudokuByInitRandomizedBlocks(int[] blocks) {
        int[][] board = new int[9][9];
        for(int block : blocks) {
            List<Integer> digits = shuffled(1, 9);
            for(int i = 0; i < 9; i++)
                board[block / 3 * 3 + i / 3][block % 3 * 3 + i % 3] = digits.get(i);
        }
        return board;
    }

    /**
     * A copy of the complete board with cells emptied in random order, each only while the puzzle
     * keeps exactly one solution, until 20 + 10 * level cells are empty or no more can be.
     */
    public int[][] generateUnique(int[][] board, int level) {
        int[][] puzzle = copy(board);
        SudokuSolver solver = new SudokuSolver();
        int holes = 0;
        for(int cell : shuffled(0, 80)) {
            if(holes >= 20 + 10 * level)
                break;
            int row = cell / 9, column = cell % 9, value = puzzle[row][column];
            puzzle[row][column] = 0;
            solver.setBoard(copy(puzzle));
            if(solver.solve(2) == 1)
                holes++;
            else
                puzzle[row][column] = value;
        }
        return puzzle;
    }

    private static List<Integer> shuffled(int from, int to) {
        List<Integer> list = new ArrayList<Integer>();
        for(int i = from; i <= to; i++)
            list.add(i);
        Collections.shuffle(list);
        return list;
    }

    private static int[][] copy(int[][] board) {
        int[][] copy = new int[9][];
        for(int row = 0; row < 9; row++)
            copy[row] = board[row].clone();
        return copy;
    }
}
