package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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

    public void updateEffDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable.getConstantState().newDrawable().mutate());
        }
        if (normalDrawable != null) {
            drawable.addState(new int[]{}, normalDrawable.getConstantState().newDrawable().mutate());
        }
        setBackground(drawable);
    }

    public void setTint(int normalColor, int pressColor) {
        setBackgroundTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressColor, normalColor}));
    }
}
