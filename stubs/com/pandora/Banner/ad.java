package com.pandora.Banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Pandora banner: a plain block with a word.
 */
public class ad extends TextView {
    public ad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Pandora banner");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.CYAN);
    }
}
