/*
 * Hosts the Settings fragment, the screen where the player picks the difficulty and the vibration.
 */
package com.classic.thgame.sudoku;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new Settings()).commit();
    }
}
