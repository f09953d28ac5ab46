// Stand-in for the guide overlay library's guide (short name d): shown over an activity, it dims
// the window, leaves the target view's area clear and places each component's view below that
// area; dismissing removes the overlay again. Written from the app's callers.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class d {
    private final e config;
    private boolean windowCoordinates;
    private Overlay overlay;

    d(e config) {
        this.config = config;
    }

    /**
     * True measures the target in window coordinates (the overlay's own), false on screen.
     */
    public void a(boolean windowCoordinates) {
        this.windowCoordinates = windowCoordinates;
    }

    /**
     * Shows the guide over the activity; a guide already showing is moved to this activity.
     */
    public void a(Activity activity) {
        a();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        RectF area = new RectF();
        View target = config.targetViewId == 0 ? null : activity.findViewById(config.targetViewId);
        if (target != null) {
            int[] location = new int[2];
            if (windowCoordinates) {
                target.getLocationInWindow(location);
            } else {
                target.getLocationOnScreen(location);
            }
            float padding = dp(activity, config.paddingDp);
            area.set(location[0] - padding, location[1] - padding,
                    location[0] + target.getWidth() + padding, location[1] + target.getHeight() + padding);
        }
        overlay = new Overlay(activity, area);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int width = root.getWidth() > 0 ? root.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        for (c component : config.components) {
            View content = component.a(inflater);
            if (content == null) {
                continue;
            }
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            float left = component.c() == 16 ? area.centerX() - content.getMeasuredWidth() / 2f : area.left;
            float top = area.bottom + dp(activity, component.b());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.max(0, Math.round(left + dp(activity, component.d())));
            params.topMargin = Math.max(0, Math.round(top + dp(activity, component.e())));
            overlay.addView(content, params);
        }
        root.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay; does nothing when the guide is not showing.
     */
    public void a() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private static float dp(Context context, int value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    private class Overlay extends FrameLayout {
        private final RectF area;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Overlay(Context context, RectF area) {
            super(context);
            this.area = area;
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!area.isEmpty()) {
                if (config.shape == 1) {
                    float radius = Math.max(area.width(), area.height()) / 2f;
                    path.addCircle(area.centerX(), area.centerY(), radius, Path.Direction.CW);
                } else {
                    path.addRect(area, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (config.targetTouchable && area.contains(event.getX(), event.getY())) {
                return false;
            }
            if (config.dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
                d.this.a();
                return true;
            }
            return !config.passTouches;
        }
    }
}
