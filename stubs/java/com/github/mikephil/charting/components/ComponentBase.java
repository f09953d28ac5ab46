// Stand-in for MPAndroidChart's ComponentBase: enabled flag, offsets, text size and colour
// shared by axes, legend and description.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;
    protected Typeface typeface = null;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Offset in pixels. */
    public float getXOffset() {
        return Utils.convertDpToPixel(xOffset);
    }

    /** Offset in dp. */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getYOffset() {
        return Utils.convertDpToPixel(yOffset);
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /** Size in dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        textSize = Math.max(6f, Math.min(24f, size));
    }

    /** Size in pixels. */
    public float getTextSize() {
        return Utils.convertDpToPixel(textSize);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
