// Stand-in for the guide overlay library's builder (short name e): collects the target view id,
// the dimming alpha, the highlight padding and shape, the touch options and the components, and
// builds the guide (d). Written from the app's callers.
package com.blog.www.guideview;

import java.util.ArrayList;
import java.util.List;

public class e {
    int targetViewId;
    int alpha = 255;
    int paddingDp;
    int shape;
    boolean dismissOnTouch;
    boolean passTouches;
    boolean targetTouchable;
    final List<c> components = new ArrayList<>();

    /**
     * Id of the view to highlight; 0 or an id the activity lacks highlights nothing.
     */
    public e b(int targetViewId) {
        this.targetViewId = targetViewId;
        return this;
    }

    /**
     * Alpha of the black dimming layer, 0 to 255.
     */
    public e a(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * Padding in dp that the highlighted area adds around the target view.
     */
    public e d(int paddingDp) {
        this.paddingDp = paddingDp;
        return this;
    }

    /**
     * Shape of the highlighted area: 1 is a circle around the target, anything else a rectangle.
     */
    public e c(int shape) {
        this.shape = shape;
        return this;
    }

    /**
     * Whether a tap on the overlay dismisses the guide.
     */
    public e a(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    /**
     * Whether touches on the dimmed area reach the views below instead of being consumed.
     */
    public e b(boolean passTouches) {
        this.passTouches = passTouches;
        return this;
    }

    /**
     * Whether touches inside the highlighted area reach the target view.
     */
    public e c(boolean targetTouchable) {
        this.targetTouchable = targetTouchable;
        return this;
    }

    public e a(c component) {
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    /**
     * Setters still work after this, and they change the built guide, because it reads this
     * builder. The library's builder throws once built.
     */
    public d a() {
        return new d(this);
    }
}
