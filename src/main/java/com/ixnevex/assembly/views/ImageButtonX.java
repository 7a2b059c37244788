/*
 * Builds pressed-state images and tints for this image button; the static pressable and pressTint
 * helpers are also used by EffButton for backgrounds. Set normalImg and pressImg, then call
 * updateEffDrawable.
 */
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
        setImageDrawable(pressable(normalImg, pressImg));
    }

    public void setTint(int normalColor, int pressColor) {
        setImageTintList(pressTint(normalColor, pressColor));
    }

    /** normal, or press while pressed; either may be null. */
    static StateListDrawable pressable(Drawable normal, Drawable press) {
        // The pressed state is added first because a state list uses the first entry that matches,
        // and the empty set matches every state; in the reverse order the pressed image would
        // never show.
        StateListDrawable drawable = new StateListDrawable();
        if (press != null)
            drawable.addState(new int[]{android.R.attr.state_pressed}, press.getConstantState().newDrawable().mutate());
        if (normal != null)
            drawable.addState(new int[]{}, normal.getConstantState().newDrawable().mutate());
        return drawable;
    }

    static ColorStateList pressTint(int normalColor, int pressColor) {
        // As in pressable, the pressed colour is listed before the empty catch-all state.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressColor, normalColor});
    }
}
