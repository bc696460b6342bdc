package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AppBrain banner: a plain block with a word.
 */
public class AppBrainBanner extends TextView {
    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("AppBrain banner");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
    }
}
