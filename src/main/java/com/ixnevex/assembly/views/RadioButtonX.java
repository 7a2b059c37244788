package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * Tab button without the radio circle: text in checkedTextColor or uncheckedTextColor and, under
 * the text, checkedDrawable or uncheckedDrawable, each tinted by {@link #setTint(int, int)}.
 * {@link #updateEffDrawable()} applies them for the current checked state.
 */
public class RadioButtonX extends RadioButton {
    public int checkedTextColor;
    public int uncheckedTextColor;
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    int checkedTint;
    int uncheckedTint;
    boolean tinted;

    public RadioButtonX(Context context) {
        super(context);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }

    public void updateEffDrawable() {
        boolean checked = isChecked();
        setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        Drawable bottom = checked ? checkedDrawable : uncheckedDrawable;
        if (bottom != null) {
            bottom = bottom.getConstantState().newDrawable().mutate();
            if (tinted)
                bottom.setColorFilter(checked ? checkedTint : uncheckedTint, PorterDuff.Mode.SRC_IN);
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottom);
    }

    /**
     * Colours the underline: checkedTint under a checked button, uncheckedTint (0: invisible) otherwise.
     */
    public void setTint(int checkedTint, int uncheckedTint) {
        this.checkedTint = checkedTint;
        this.uncheckedTint = uncheckedTint;
        tinted = true;
        updateEffDrawable();
    }
}
