// Stand-in for MPAndroidChart's Easing: named easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Only four curves here; MPAndroidChart defines many more.
     */
    public enum EasingOption {
        Linear,
        EaseInQuad,
        EaseOutQuad,
        EaseInOutQuad
    }

    /** The curve of the option as an interpolator from elapsed fraction to animation phase. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        switch (option) {
            case EaseInQuad:
                return t -> t * t;
            case EaseOutQuad:
                return t -> -t * (t - 2f);
            case EaseInOutQuad:
                return t -> {
                    float d = t * 2f;
                    if (d < 1f) {
                        return 0.5f * d * d;
                    }
                    d -= 1f;
                    return -0.5f * (d * (d - 2f) - 1f);
                };
            case Linear:
            default:
                return t -> t;
        }
    }
}
