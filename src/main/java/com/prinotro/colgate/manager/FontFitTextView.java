/*
 * Starts from the text size set at construction. Whenever the width or text changes, it lowers the
 * size one pixel at a time until the text fits the padded width or the size reaches 8px.
 */
package com.prinotro.colgate.manager;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A TextView that shrinks its text to fit its width on one line. */
public class FontFitTextView extends TextView {

    private float mMaxSize;

    public FontFitTextView(Context context) {
        super(context);
        mMaxSize = getTextSize();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxSize = getTextSize();
    }

    private void refit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0 and available is not positive, so nothing is fitted yet.
        if (available <= 0 || mMaxSize == 0) return;
        // Trial sizes go on a copy of the paint, so the view's own paint changes only at the final
        // setTextSize.
        Paint paint = new Paint(getPaint());
        float size = mMaxSize;
        paint.setTextSize(size);
        while (size > 8 && paint.measureText(getText().toString()) > available) paint.setTextSize(--size);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) refit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        refit(getWidth());
    }
}
