// Stand-in for MPAndroidChart's ChartAnimator: the x and y phases (0 to 1) the renderers scale
// the data with, animated over time; each step redraws the chart.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    private ValueAnimator animator(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        if (listener != null) {
            animator.addUpdateListener(listener);
        }
        return animator;
    }

    public void animateX(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = animator(durationMillis, easing);
        phaseX = 0f;
        animator.addUpdateListener(a -> phaseX = (float) a.getAnimatedValue());
        animator.start();
    }

    public void animateY(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = animator(durationMillis, easing);
        phaseY = 0f;
        animator.addUpdateListener(a -> phaseY = (float) a.getAnimatedValue());
        animator.start();
    }

    /**
     * Both animators here carry the redraw listener, so a step of either one redraws the chart,
     * while MPAndroidChart puts that listener only on the longer of the two animators.
     */
    public void animateXY(int durationX, int durationY, TimeInterpolator easing) {
        animateX(durationX, easing);
        animateY(durationY, easing);
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseX(float phase) {
        phaseX = phase;
    }

    public void setPhaseY(float phase) {
        phaseY = phase;
    }
}
