/*
 * The keypad under the board: it shows the buttons of layout numeric_keypad and reports a click on
 * button k as onClickNumeric(k).
 */
package com.classic.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.classic.thgame.sudoku.R;

public class NumericKeypadView extends LinearLayout {
    public interface OnNumericKeypadViewListener {
        void onClickNumeric(int numberID);
    }

    /**
     * Index i maps to digit i + 1, so the order must follow the digits: BUTTON_IDS[6] reports 7.
     */
    private static final int[] BUTTON_IDS = {R.id.btn_numeric_1, R.id.btn_numeric_2, R.id.btn_numeric_3,
            R.id.btn_numeric_4, R.id.btn_numeric_5, R.id.btn_numeric_6, R.id.btn_numeric_7,
            R.id.btn_numeric_8, R.id.btn_numeric_9};

    /**
     * While this is null, clicks are dropped.
     */
    private OnNumericKeypadViewListener onNumericKeypadViewListener = null;

    public NumericKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the parent makes the buttons its children, so the
        // findViewById calls below reach them.
        LayoutInflater.from(context).inflate(R.layout.numeric_keypad, this);
        for(int i = 0; i < BUTTON_IDS.length; i++) {
            // A fresh final copy on each pass gives every listener its own digit.
            final int numberID = i + 1;
            findViewById(BUTTON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after construction still
                    // serves the buttons made here.
                    if(onNumericKeypadViewListener != null)
                        onNumericKeypadViewListener.onClickNumeric(numberID);
                }
            });
        }
    }

    public void setOnNumericKeypadViewListener(OnNumericKeypadViewListener listener) {
        // Replaces any earlier listener. Null stops the reports.
        onNumericKeypadViewListener = listener;
    }
}
