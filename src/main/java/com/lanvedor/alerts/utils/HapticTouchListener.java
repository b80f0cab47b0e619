/*
 * Adds a haptic pulse to a view's press without changing how the view handles the touch.
 */
package com.lanvedor.alerts.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives haptic feedback with the given constant on press. It returns false, leaving the event
 * unconsumed, so the click listener still fires.
 */
public class HapticTouchListener implements View.OnTouchListener {

    private final int feedbackConstant;

    public HapticTouchListener(int feedbackConstant) {
        this.feedbackConstant = feedbackConstant;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only to ACTION_DOWN, so each press gives one pulse, and moves or the release give
        // none.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.performHapticFeedback(feedbackConstant);
        }
        return false;
    }
}
