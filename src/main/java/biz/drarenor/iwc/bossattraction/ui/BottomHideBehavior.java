/*
 * Slides a CoordinatorLayout child down out of place when nested content scrolls one way, and back
 * when it scrolls the other. onStartNestedScroll resets the running offset and sets a threshold of
 * half the child's height. onNestedScroll then adds up the consumed vertical scroll and calls hide
 * or show once the threshold is crossed. Those two check and flip the visible flag, so repeated
 * triggers in the same direction do nothing. Each cancels any running animation before starting a
 * 250 ms translationY animation.
 */
package biz.drarenor.iwc.bossattraction.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import biz.drarenor.iwc.bossattraction.settings.NoopHelper;

public class BottomHideBehavior extends CoordinatorLayout.Behavior {
    /**
     * Half the child's measured height, recomputed at the start of each nested scroll; for
     * example, a 112 px bar gives 56.
     */
    private int scrollThreshold;
    private boolean visible = true;
    /**
     * Sum of -dyConsumed since the scroll began or since the last hide or show, so a positive
     * dyConsumed pushes it negative.
     */
    private int scrollOffset;
    private Animator animator;

    public BottomHideBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes) {
        NoopHelper.doNothing("TestBehavior", "TestBehavior onStartNestedScroll");
        scrollThreshold = child.getMeasuredHeight() / 2;
        scrollOffset = 0;
        // Only a purely vertical nested scroll is accepted, because a combined axis mask fails
        // this equality.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        NoopHelper.doNothing("TestBehavior", "dxConsumed" + dxConsumed);
        NoopHelper.doNothing("TestBehavior", "dyConsumed" + dyConsumed);
        NoopHelper.doNothing("TestBehavior", "dxUnconsumed" + dxUnconsumed);
        NoopHelper.doNothing("TestBehavior", "dyUnconsumed" + dyUnconsumed);
        scrollOffset -= dyConsumed;
        // Example: with a threshold of 56, three events of dyConsumed 20 give -60, so the child
        // hides and the offset restarts at 0.
        if (Math.abs(scrollOffset) > scrollThreshold) {
            if (scrollOffset < 0)
                hide(child);
            else
                show(child);
            scrollOffset = 0;
        }
    }

    private void show(final View child) {
        if (visible) return;

        // Cancelling first lets a show interrupt a half-finished hide, and the new animator starts
        // from the current translationY, so the view does not jump.
        cancelAnimation();
        animator = createShowAnimator(child);
        visible = true;
        animator.start();
    }

    private void hide(final View child) {
        if (!visible) return;

        cancelAnimation();
        animator = createHideAnimator(child);
        visible = false;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private Animator createHideAnimator(final View view) {
        // Animates from wherever the view currently sits to a translation equal to its own height,
        // moving it down by that amount.
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationY(), view.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        return animator;
    }

    private Animator createShowAnimator(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationY(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.setDuration(250);
        return animator;
    }
}
