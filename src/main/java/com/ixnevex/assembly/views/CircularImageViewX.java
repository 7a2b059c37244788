/*
 * Clips the image to the largest circle centred in the view and centre-crops the picture so it
 * fills that circle; the clip path is rebuilt on each draw, so size changes need no extra
 * handling.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * NetImageViewX drawn as a circle.
 */
public class CircularImageViewX extends NetImageViewX {
    private final Path clip = new Path();

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side: a 200×120 view gets a circle of radius 60 centred
        // at (100, 60).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip must be set before super.onDraw so that the image is drawn inside it.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
