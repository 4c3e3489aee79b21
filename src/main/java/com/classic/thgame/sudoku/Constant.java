/*
 * Shared helpers of the game's screens.
 */
package com.classic.thgame.sudoku;

import android.content.Context;
import android.widget.Toast;

public class Constant {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
