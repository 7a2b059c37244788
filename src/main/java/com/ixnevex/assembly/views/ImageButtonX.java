package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button showing normalImg, or pressImg while pressed, optionally tinted.
 */
public class ImageButtonX extends ImageButton {
    public Drawable normalImg;
    public Drawable pressImg;

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateEffDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressImg != null)
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressImg.getConstantState().newDrawable().mutate());
        if (normalImg != null)
            drawable.addState(new int[]{}, normalImg.getConstantState().newDrawable().mutate());
        setImageDrawable(drawable);
    }

    public void setTint(int normalColor, int pressColor) {
        setImageTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressColor, normalColor}));
    }
}
