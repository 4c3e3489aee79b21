/*
 * Exercises the Sudoku solver and generator against known boards. A formula builds one complete
 * valid grid, and a clue counter treats any nonzero cell as filled. The tests check conflict
 * detection, solution counting with a cap, and that generated puzzles have exactly one solution
 * and fewer clues at a higher level.
 */
package com.classic.thgame.sudoku.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SudokuAlgorithmTest {

    /** A complete, valid board. */
    private static int[][] solved() {
        int[][] board = new int[9][9];
        for(int row = 0; row < 9; row++)
            for(int column = 0; column < 9; column++)
                board[row][column] = (row * 3 + row / 3 + column) % 9 + 1;
        return board;
    }

    /**
     * Counts nonzero cells, so 0 is the only value read as empty.
     */
    public static int clues(int[][] board) {
        int clues = 0;
        for(int[] row : board)
            for(int value : row)
                if(value != 0) clues++;
        return clues;
    }

    @Test
    public void repeatsInARowAColumnAndABlockAreCaught() {
        int[][] row = new int[9][9], column = new int[9][9], block = new int[9][9];
        row[4][0] = row[4][8] = 5;
        column[0][6] = column[7][6] = 2;
        block[0][0] = block[2][2] = 9;
        for(int[][] board : new int[][][] {row, column, block})
            assertFalse(SudokuSolver.isAppropriate(board));

        // Both clashing cells are reported, keyed as row * 9 + column, so cell (4,8) is key 44 and
        // holds its value 5.
        assertEquals(2, SudokuSolver.getInappropriate(row).size());
        assertEquals(5, SudokuSolver.getInappropriate(row).get(4 * 9 + 8));
        assertEquals(2, SudokuSolver.getInappropriate(column).get(7 * 9 + 6));
        SparseIntArray inBlock = SudokuSolver.getInappropriate(block);
        assertEquals(2, inBlock.size());
        assertEquals(9, inBlock.get(2 * 9 + 2));
        assertTrue(SudokuSolver.isAppropriate(solved()));
        assertEquals(0, SudokuSolver.getInappropriate(solved()).size());
    }

    @Test
    public void solveCountsSolutionsAndFillsTheBoardWithTheFirst() {
        SudokuSolver solver = new SudokuSolver();
        int[][] one = solved();
        one[3][3] = one[8][1] = 0;
        solver.setBoard(one);
        // The argument caps the count, so the empty board below reports 2 rather than all its
        // solutions.
        assertEquals(1, solver.solve(2));
        assertTrue(Arrays.deepEquals(solved(), one));

        int[][] several = new int[9][9];
        solver.setBoard(several);
        assertEquals(2, solver.solve(2));
        assertEquals(81, clues(several));
        assertTrue(SudokuSolver.isAppropriate(several));

        // Row 0 holds 1..8 and the 9 below its first cell leaves that cell nothing.
        int[][] none = new int[9][9];
        for(int column = 1; column < 9; column++)
            none[0][column] = column;
        none[5][0] = 9;
        String before = Arrays.deepToString(none);
        solver.setBoard(none);
        assertEquals(0, solver.solve(2));
        // With no solution, the board must be left exactly as it was given.
        assertEquals(before, Arrays.deepToString(none));
    }

    @Test
    public void generatedPuzzleHasOneSolutionAndFewerCluesAtAHigherLevel() {
        SudokuGenerator generator = new SudokuGenerator();
        int[][] board = generator.getImcompleteSudokuByInitRandomizedBlocks(SudokuGenerator.RANDOM_BLOCKS_048);
        assertEquals(27, clues(board));
        SudokuSolver solver = new SudokuSolver();
        solver.setBoard(board);
        assertEquals(1, solver.solve(1));
        String complete = Arrays.deepToString(board);

        int[][] easy = generator.generateUnique(board, 1), hard = generator.generateUnique(board, 3);
        // generateUnique must not alter the complete board passed in.
        assertEquals(complete, Arrays.deepToString(board));
        for(int cell = 0; cell < 81; cell++)
            assertTrue(hard[cell / 9][cell % 9] == 0 || hard[cell / 9][cell % 9] == board[cell / 9][cell % 9]);
        assertEquals(51, clues(easy));
        assertTrue(clues(hard) < clues(easy));
        solver.setBoard(hard);
        assertEquals(1, solver.solve(2));
    }
}
