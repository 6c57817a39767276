/*
 * Draws the path as a horizontal gradient in the top half and the current colour as a solid strip
 * in the bottom half. A touch's x is divided by the width to get the fraction colorAt expects, and
 * the result is stored so the next onDraw shows it. setColorPath and setDefaultColor only store
 * and invalidate, so they work before or after layout; the listener hears only of touches, never
 * of a default colour.
 */
package com.sylalor.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorChangeListener;

/**
 * A track through the colours of a path, over a swatch of the picked colour. A touch or drag on
 * the track picks the colour at that point, blended between the two neighbouring path colours, and
 * hands it to the listener. The picker consumes every touch on it.
 */
public class ColorPicker extends View {

    /**
     * Defaults to black then white; colorAt reads pairs of neighbours, so it needs at least two
     * entries.
     */
    private int[] colorPath = { 0xFF000000, 0xFFFFFFFF };
    private int color;
    private ColorChangeListener listener;
    private final Paint paint = new Paint();

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorPath(int[] path) {
        colorPath = path;
        invalidate();
    }

    public void setDefaultColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The colour at fraction t (0..1) of the path: each channel blended linearly between the two
     * path colours around that point.
     */
    private int colorAt(float t) {
        // Clamping t first makes touches left or right of the view pick the path's ends. Example:
        // with three colours, t 0.25 gives position 0.5, so i is 0 and f is 0.5, halfway between
        // the first two.
        float position = Math.max(0f, Math.min(1f, t)) * (colorPath.length - 1);
        // Capping i keeps t 1 on the last pair with f 1, so it does not read past the end of the
        // array.
        int i = Math.min((int) position, colorPath.length - 2);
        float f = position - i;
        int from = colorPath[i];
        int to = colorPath[i + 1];
        int result = 0;
        // Each 8-bit channel (blue, green, red, then alpha) is blended on its own and shifted
        // back, so no carry crosses between channels.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            result |= Math.round(a + (b - a) * f) << shift;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getHeight() / 2f;
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colorPath, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), half, paint);
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawRect(0, half, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A width of 0 before layout would make x divided by width infinite or NaN, so such
        // touches change nothing.
        if (getWidth() > 0) {
            color = colorAt(event.getX() / getWidth());
            invalidate();
            if (listener != null) {
                listener.onColorChanged(color);
            }
        }
        return true;
    }

}
