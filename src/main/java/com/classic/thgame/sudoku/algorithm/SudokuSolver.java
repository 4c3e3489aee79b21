/*
 * Checks a 9x9 board for repeated digits and solves it by backtracking. Boards hold 1..9, and 0 for
 * an empty cell. solve works on the array handed to setBoard itself: it counts solutions up to a
 * limit and leaves the board holding the first one found, or as it was when there is none.
 */
package com.classic.thgame.sudoku.algorithm;

import android.util.SparseIntArray;

public class SudokuSolver {
    private int[][] board = null;
    private int[][] firstSolution = null;

    public static boolean isAppropriate(int[][] board) {
        return getInappropriate(board).size() == 0;
    }

    /**
     * Every cell whose digit stands again in its row, column or 3x3 block, keyed row * 9 + column
     * with the digit as value.
     */
    public static SparseIntArray getInappropriate(int[][] board) {
        SparseIntArray inappropriate = new SparseIntArray();
        for(int cell = 0; cell < 81; cell++) {
            int row = cell / 9, column = cell % 9, value = board[row][column];
            if(value == 0)
                continue;
            for(int other = 0; other < 81; other++) {
                int otherRow = other / 9, otherColumn = other % 9;
                boolean related = otherRow == row || otherColumn == column
                        || (otherRow / 3 == row / 3 && otherColumn / 3 == column / 3);
                if(other != cell && related && board[otherRow][otherColumn] == value) {
                    inappropriate.put(cell, value);
                    break;
                }
            }
        }
        return inappropriate;
    }

    public void setBoard(int[][] board) {
        this.board = board;
    }

    public int[][] getBoard() {
        return board;
    }

    public int solve(int max) {
        firstSolution = null;
        int count = search(max, 0);
        if(firstSolution != null) {
            for(int row = 0; row < 9; row++)
                System.arraycopy(firstSolution[row], 0, board[row], 0, 9);
        }
        return count;
    }

    /**
     * Fills the empty cell with the fewest candidates first and returns count plus the solutions
     * found below it, stopping at max; every cell it fills is emptied again on the way back.
     */
    private int search(int max, int count) {
        int bestRow = -1, bestColumn = -1, bestCandidates = 0, bestSize = 10;
        for(int row = 0; row < 9; row++) {
            for(int column = 0; column < 9; column++) {
                if(board[row][column] != 0)
                    continue;
                int candidates = candidates(row, column);
                int size = Integer.bitCount(candidates);
                if(size < bestSize) {
                    bestRow = row;
                    bestColumn = column;
                    bestCandidates = candidates;
                    bestSize = size;
                }
            }
        }
        if(bestRow < 0) {
            if(firstSolution == null) {
                firstSolution = new int[9][];
                for(int row = 0; row < 9; row++)
                    firstSolution[row] = board[row].clone();
            }
            return count + 1;
        }
        for(int n = 1; n <= 9 && count < max; n++) {
            if((bestCandidates & (1 << n)) != 0) {
                board[bestRow][bestColumn] = n;
                count = search(max, count);
                board[bestRow][bestColumn] = 0;
            }
        }
        return count;
    }

    /** Bit n is set when digit n stands nowhere in the cell's row, column and block. */
    private int candidates(int row, int column) {
        int used = 0;
        for(int i = 0; i < 9; i++) {
            used |= 1 << board[row][i];
            used |= 1 << board[i][column];
            used |= 1 << board[row / 3 * 3 + i / 3][column / 3 * 3 + i % 3];
        }
        return ~used & 0x3FE;
    }
}
