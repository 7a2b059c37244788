/*
 * Sets the button's background to a state list made from normalDrawable and pressDrawable, and
 * sets its background tint to a pressed and a normal colour, using the helpers in ImageButtonX.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose background is normalDrawable, or pressDrawable while pressed, optionally tinted.
 */
public class EffButton extends Button {
    public Drawable normalDrawable;
    public Drawable pressDrawable;

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fields are read only here, so assign them first and call this again after changing them.
     */
    public void updateEffDrawable() {
        setBackground(ImageButtonX.pressable(normalDrawable, pressDrawable));
    }

    public void setTint(int normalColor, int pressColor) {
        setBackgroundTintList(ImageButtonX.pressTint(normalColor, pressColor));
    }
}
