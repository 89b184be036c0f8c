/*
 * Moves a view with the finger by keeping the offset between the view's position and the touch
 * point, both in raw screen coordinates.
 */
package com.prinotro.colgate.activities.paidinstant;

import android.view.MotionEvent;
import android.view.View;

/** Lets the user drag the given view with one finger. */
public class OnDragTouchListener implements View.OnTouchListener {

    View mView;
    /**
     * The offset is taken at ACTION_DOWN. For example, a view at x 100 touched at raw x 130 gives
     * dX -30, so a move to raw x 200 places the view at 170.
     */
    float dX, dY;

    public OnDragTouchListener(View view) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = mView.getX() - event.getRawX();
                dY = mView.getY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mView.setX(event.getRawX() + dX);
                mView.setY(event.getRawY() + dY);
                return true;
        }
        // Other actions, such as ACTION_UP, are not consumed.
        return false;
    }
}
