/*
 * A LinearLayout that draws its children through a vertical gradient of alpha, from
 * transparence_max at the top to transparence_minium at transparence_srength of its height (all
 * 0..1, default 1: opaque). square keeps it as wide as it is high, and intercept_touch_event makes
 * it take the touches meant for its children, so its own click listener gets them.
 */
package com.classic.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.classic.thgame.sudoku.R;

public class LinearGradientsLayout extends LinearLayout {
    private final float transparenceMinium;
    private final float transparenceMax;
    private final float transparenceStrength;
    private final boolean interceptTouchEvent;
    private final boolean square;
    private final Paint gradientPaint = new Paint();

    public LinearGradientsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes missing from the XML take the defaults given here: 1 for the three floats, so
        // an unconfigured layout draws fully opaque, and false for both flags. recycle must come
        // after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearGradientsLayout);
        transparenceMinium = a.getFloat(R.styleable.LinearGradientsLayout_transparence_minium, 1f);
        transparenceMax = a.getFloat(R.styleable.LinearGradientsLayout_transparence_max, 1f);
        transparenceStrength = a.getFloat(R.styleable.LinearGradientsLayout_transparence_srength, 1f);
        interceptTouchEvent = a.getBoolean(R.styleable.LinearGradientsLayout_intercept_touch_event, false);
        square = a.getBoolean(R.styleable.LinearGradientsLayout_square, false);
        a.recycle();
        // DST_IN keeps what is already in the layer and scales it by the paint's alpha, so the
        // gradient acts as a mask and its black colour channels never show.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(square) {
            // Only the sizes of the two specs count, not their modes: width 1080 and height 1500
            // give an EXACTLY spec of 1080 for both axes.
            int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True takes every event of the gesture, the down included, from the children, so it
        // reaches this layout's own touch and click handling. False keeps the LinearLayout
        // default.
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer holds only what the children draw, so the mask fades them and not
        // what the parent drew behind this view. restoreToCount composites the layer back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The gradient is rebuilt on each draw, so a new height takes effect. CLAMP holds the end
        // alpha below the gradient: with max 1, minium 0.2, strength 0.5 and height 400, alpha
        // falls from 255 at y 0 to 51 at y 200 and stays 51 to the bottom.
        gradientPaint.setShader(new LinearGradient(0, 0, 0, getHeight() * transparenceStrength,
                Color.argb((int) (255 * transparenceMax), 0, 0, 0), Color.argb((int) (255 * transparenceMinium), 0, 0, 0),
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
        canvas.restoreToCount(layer);
    }
}
