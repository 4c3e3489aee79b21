/*
 * Runs the game screen: it builds a SudokuView inside the layout, routes keypad digits and the
 * clear button to it, and at creation either restores the saved puzzle or generates a fresh one.
 * The options menu offers a new puzzle, solving and checking, and solving and checking both first
 * ask SudokuSolver.getInappropriate for conflicts among the player's guesses. onPause saves the
 * view's state through uploadSudokuDataCache; the next creation reads it back through
 * Settings.downloadObject unless the intent asks for a new puzzle. A banner ad is loaded in
 * setupViews, and an interstitial is loaded in onCreate and shown in onStop; dismissing it either
 * reloads it or finishes the activity.
 */
package com.classic.thgame.sudoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.classic.custom.view.LinearGradientsLayout;
import com.classic.custom.view.NumericKeypadView;
import com.classic.thgame.sudoku.algorithm.SudokuGenerator;
import com.classic.thgame.sudoku.algorithm.SudokuSolver;
import com.classic.thgame.sudoku.render.SudokuDataCache;
import com.classic.thgame.sudoku.view.SudokuView;
import com.facebook.AppEventsLogger;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class SudokuActivity extends Activity implements AdListener {
    private Intent intentInitiator = null;
    private LinearLayout layoutContainer = null;
    private LinearGradientsLayout lglSudokuViewContainer = null;
    private SudokuView sudokuView = null;
    private NumericKeypadView viewNumericKeypad = null;
    private LinearGradientsLayout lglClear = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial starts loading at creation so it has time to become ready before onStop
        // tries to show it.
        interstitialAdMob = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
        interstitialAdMob.setAdListener(this);
        interstitialAdMob.loadAd(new AdRequest());
        setContentView(R.layout.activity_sudoku);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_scale_out);

        setupViews();
        initialization();
    }

    private void setupViews() {
        layoutContainer = findViewById(R.id.layout_container);
        lglSudokuViewContainer = findViewById(R.id.lgl_sudoku_view_container);
        viewNumericKeypad = findViewById(R.id.view_numeric_keypad);
        lglClear = findViewById(R.id.lgl_clear);

        // Uses the same configuration value that onConfigurationChanged applies, so the container
        // keeps following the device's current orientation.
        layoutContainer.setOrientation(getResources().getConfiguration().orientation);

        // The view is created in code and must exist before initialization runs, because puzzle
        // generation draws straight into it.
        sudokuView = new SudokuView(this);
        lglSudokuViewContainer.addView(sudokuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        viewNumericKeypad.setOnNumericKeypadViewListener(onNumericKeypadViewListener);

        lglClear.setOnClickListener(lglClearOnClickListener);
        adView = this.findViewById(R.id.adView);
        request = new AdRequest();
        adView.loadAd(request);
    }

    private void initialization() {
        intentInitiator = getIntent();
        if(intentInitiator == null)
            intentInitiator = new Intent();

        // A missing extra defaults to true, so a plain launch always starts a new puzzle and
        // ignores any cache.
        boolean newPuzzle = intentInitiator.getBooleanExtra(getResources().getString(R.string.action_start_new_puzzle), true);
        // The cache is read even when a new puzzle is requested; the cast gives null when nothing
        // is stored under the key.
        SudokuDataCache sudokuDataCache = (SudokuDataCache) Settings.downloadObject(this, this.getString(R.string.sudoku_data_cache));
        generateUniqueSudokuPuzzle(newPuzzle ? null : sudokuDataCache);
    }

    /**
     * Retries until a generated board both passes isAppropriate and gets a positive count from
     * solve(1), then builds the puzzle for the stored difficulty level.
     */
    private void generateSudokuPuzzle(SudokuDataCache cache) {
        if(cache == null) {
            SudokuSolver solver = new SudokuSolver();
            SudokuGenerator sudokuGenerator = new SudokuGenerator();
            while(true) {
                int[][] board = sudokuGenerator.getImcompleteSudokuByInitRandomizedBlocks(SudokuGenerator.RANDOM_BLOCKS_048);
                if(SudokuSolver.isAppropriate(board)) {
                    solver.setBoard(board);
                    if (solver.solve(1) > 0) {
                        int level = Settings.getLevelID(this);
                        sudokuView.generateSudokuPuzzle(level, board, sudokuGenerator.generateUnique(board, level));
                        break;
                    }
                }
            }
        } else {
            sudokuView.generateSudokuPuzzle(cache);
        }
    }

    private void generateUniqueSudokuPuzzle(SudokuDataCache cache) {
        if(cache == null) {
            SudokuSolver solver = new SudokuSolver();
            SudokuGenerator sudokuGenerator = new SudokuGenerator();
            int[][] board;
            // Keeps generating boards until one passes isAppropriate; unlike generateSudokuPuzzle,
            // the result of solve(1) below is not checked.
            do {
                board = sudokuGenerator.getImcompleteSudokuByInitRandomizedBlocks(SudokuGenerator.RANDOM_BLOCKS_048);
            } while(!SudokuSolver.isAppropriate(board));
            solver.setBoard(board);
            solver.solve(1);
            int level = Settings.getLevelID(this);
            // The same level value drives both generateUnique and the view, so the puzzle's
            // difficulty follows the preference read here.
            sudokuView.generateSudokuPuzzle(level, board, sudokuGenerator.generateUnique(board, level));
        } else {
            sudokuView.generateSudokuPuzzle(cache);
        }
    }

    private NumericKeypadView.OnNumericKeypadViewListener onNumericKeypadViewListener =
        new NumericKeypadView.OnNumericKeypadViewListener() {
            public void onClickNumeric(int numberID) {
                Log.i("SudokuActivity", "onClickNumeric - " + numberID);
                // Digits from the keypad reach the view through the same entry point as clearing.
                sudokuView.onNumericKeyEvent(numberID);
            }
        };

    private View.OnClickListener lglClearOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clearing a cell is sent as number 0 through the same path as the keypad digits.
            sudokuView.onNumericKeyEvent(0);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item IDs 0, 1 and 2 are the cases matched in onOptionsItemSelected.
        menu.add(0, 0, 0, R.string.action_start_new_puzzle);
        menu.add(0, 1, 1, R.string.action_solve_puzzle);
        menu.add(0, 2, 2, R.string.action_check);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 0:
                // Replaces the current puzzle only after the user confirms; cancel leaves the game
                // as it is.
                new AlertDialog.Builder(this).
                        setTitle(R.string.are_you_sure).
                        setMessage(R.string.infomation_new_puzzle).
                        setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                generateUniqueSudokuPuzzle(null);
                            }
                        }).
                        setNegativeButton(R.string.action_cancel,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).
                        create().
                        show();
                break;
            case 1:
                // Before solving, any conflicts among the current guesses are marked in the view,
                // followed by an optional vibration and a toast, and no solving is attempted.
                SparseIntArray checkInappropriateBeforeSolve = SudokuSolver.getInappropriate(sudokuView.getSudokuGuessValues());
                if(checkInappropriateBeforeSolve.size() == 0) {
                    // The solver is final so the dialog listener can apply its board; solve(1) > 0
                    // means at least one solution was found, and the view only changes after
                    // confirmation.
                    final SudokuSolver solver = new SudokuSolver();
                    solver.setBoard(sudokuView.getSudokuGuessValues());
                    if(solver.solve(1) > 0) {
                        new AlertDialog.Builder(this).
                                setTitle(R.string.are_you_sure).
                                setMessage(R.string.infomation_solve_puzzle).
                                setPositiveButton(R.string.action_confirm,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        sudokuView.solvedSudokuPuzzle(solver.getBoard());
                                    }
                                }).
                                setNegativeButton(R.string.action_cancel,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).
                                create().
                                show();
                    } else {
                        // No solution from the current guesses gives the same vibration and toast
                        // feedback as a conflict, with a different message.
                        if(Settings.getVibrateValue(this))
                            Settings.vibrating(this);
                        Constant.showToast(this, R.string.no_solution);
                    }
                } else {
                    sudokuView.setInappropriate(checkInappropriateBeforeSolve);
                    if(Settings.getVibrateValue(this))
                        Settings.vibrating(this);
                    Constant.showToast(this, R.string.inappropriate);
                }
                break;
            case 2:
                // Check has no solving step: an empty conflict set gives a vibration and a success
                // dialog, and any conflict is marked in the view and reported by both a toast and
                // a dialog.
                SparseIntArray checkInappropriate = SudokuSolver.getInappropriate(sudokuView.getSudokuGuessValues());
                if(checkInappropriate.size() == 0){
                     if(Settings.getVibrateValue(this)) {
                            Settings.vibrating(this);
                    }
                    new AlertDialog.Builder(this).
                    setTitle("Success..").
                    setMessage("There Is No Problem \n Keep It Up").
                    setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            }).
                            create().
                            show();
                 }
                 else{
                     sudokuView.setInappropriate(checkInappropriate);
                    if(Settings.getVibrateValue(this)) {
                        Settings.vibrating(this);
                    }
                    Constant.showToast(this, R.string.inappropriate);
                    new AlertDialog.Builder(this).
                    setTitle("Oppsss...!").
                    setMessage("You Are Not Right Way..\n Please Check It").
                    setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            }).
                            create().
                            show();
                 }
                break;
            default:
                break;
        }
        // Every item, including unknown IDs, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("SudokuActivity", "onConfigurationChanged - orientation - " + newConfig.orientation);
        // Keeps the container's orientation in step when the activity receives the configuration
        // change itself instead of being recreated.
        layoutContainer.setOrientation(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
        Log.i("Activity - Lifecycle", "SudokuActivity - onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Activity - Lifecycle", "SudokuActivity - onPause");
        // Saving on every pause gives initialization a cache to restore when the next start passes
        // false for the new-puzzle extra.
        if(sudokuView != null)
            sudokuView.uploadSudokuDataCache();

        // Paired with activateApp in onResume so the events logger sees each foreground session.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("Activity - Lifecycle", "SudokuActivity - onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Activity - Lifecycle", "SudokuActivity - onResume");

        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
	
    AdView adView;
    AdRequest request;
    private boolean startAppExit;
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen shows a loaded interstitial; otherwise it starts another load so one
        // may be ready next time.
        if (interstitialAdMob.isReady())
            interstitialAdMob.show();
        else
            interstitialAdMob.loadAd(new AdRequest());

    }
    
    private InterstitialAd interstitialAdMob;
    
    /**
     * Message 1 shows the interstitial or reloads it. Message 2 shows it and sets startAppExit so
     * that dismissing it finishes the activity, or finishes at once when no ad is ready.
     */
    protected Handler showStartAppInter = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         switch(msg.what){
            case 1: {
               if(interstitialAdMob.isReady())
                 interstitialAdMob.show();
              else
                 interstitialAdMob.loadAd(new AdRequest());
            }break;
            case 2: {
              if(interstitialAdMob.isReady()) {
                 interstitialAdMob.show();
                 startAppExit = true;
               } else {
                 finish();
               }
            }break;
        }
      }
    };
    @Override
    public void onDismissScreen(Ad arg0) {
        // startAppExit is set only by message 2, so a normal dismissal just loads the next
        // interstitial.
        if (startAppExit) { 
            finish();
        } else {
          interstitialAdMob.loadAd(new AdRequest());             
        }
    }
     @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
    }

    @Override
    public void onPresentScreen(Ad arg0) {
    }

    @Override
    public void onReceiveAd(Ad arg0) {
    }
}
