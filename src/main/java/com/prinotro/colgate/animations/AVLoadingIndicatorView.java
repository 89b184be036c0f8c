/*
 * Draws a fixed three-quarter ring centred in the view with a stroked paint. The ring has no
 * animation of its own.
 */
package com.prinotro.colgate.animations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A loading indicator: draws an open ring. */
public class AVLoadingIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1565C0);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side minus the 6px stroke width, which keeps the stroke
        // inside the bounds. For example, a 100x60 view gives r = 24.
        float r = Math.min(getWidth(), getHeight()) / 2f - 6;
        if (r > 0) canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r, 0, 270, false, mPaint);
    }
}
