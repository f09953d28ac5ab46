// Stand-in for MPAndroidChart's ViewPortHandler: the chart size, the content rectangle inside
// the offsets, and the horizontal/vertical zoom and pan of the content.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF contentRect = new RectF();
    protected float chartWidth = 0f;
    protected float chartHeight = 0f;

    private float scaleX = 1f;
    private float scaleY = 1f;
    /** Pan in pixels, zero or negative; the content is shifted left/up by this amount. */
    private float transX = 0f;
    private float transY = 0f;
    /**
     * Zoom stops at 20 here; MPAndroidChart sets no maximum unless one is given.
     */
    private float maxScaleX = 20f;
    private float maxScaleY = 20f;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
        // Drops any offsets given earlier to restrainViewPort, unlike MPAndroidChart, which keeps
        // them for the new size.
        contentRect.set(0, 0, width, height);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, chartWidth - offsetRight),
                Math.max(offsetTop, chartHeight - offsetBottom));
        limitTranslation();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public MPPointF getContentCenter() {
        return MPPointF.getInstance(contentRect.centerX(), contentRect.centerY());
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    public boolean isFullyZoomedOut() {
        return scaleX <= 1f && scaleY <= 1f;
    }

    /**
     * Multiplies the zoom by the factors around the pivot (pixels); zoom never goes below 1.
     */
    public void zoom(float factorX, float factorY, float pivotX, float pivotY) {
        // Applies the new zoom at once, unlike MPAndroidChart, whose zoom returns a changed matrix
        // and leaves the viewport as it was.
        float newScaleX = Math.max(1f, Math.min(maxScaleX, scaleX * factorX));
        float newScaleY = Math.max(1f, Math.min(maxScaleY, scaleY * factorY));
        // keep the value under the pivot in place
        float px = pivotX - contentRect.left;
        float py = pivotY - contentRect.top;
        transX = px - (px - transX) * (newScaleX / scaleX);
        transY = py - (py - transY) * (newScaleY / scaleY);
        scaleX = newScaleX;
        scaleY = newScaleY;
        limitTranslation();
    }

    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
        limitTranslation();
    }

    public void resetZoom() {
        scaleX = 1f;
        scaleY = 1f;
        transX = 0f;
        transY = 0f;
    }

    private void limitTranslation() {
        float minTransX = -(contentRect.width() * (scaleX - 1f));
        float minTransY = -(contentRect.height() * (scaleY - 1f));
        transX = Math.min(0f, Math.max(minTransX, transX));
        transY = Math.min(0f, Math.max(minTransY, transY));
    }

    public boolean isInBoundsX(float x) {
        return x >= contentRect.left - 1f && x <= contentRect.right + 1f;
    }

    public boolean isInBoundsY(float y) {
        return y >= contentRect.top - 1f && y <= contentRect.bottom + 1f;
    }
}
