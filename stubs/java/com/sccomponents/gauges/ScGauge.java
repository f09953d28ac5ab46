// Stand-in for the gauge library's ScGauge: a view that draws its features along one path (a
// base stroke, a progress stroke from the low to the high value, notches, texts and a pointer
// at the high value). Values are percentages of the path; the event listener hears every value
// change and the draw listener may change each drawn item. Listener interfaces carry the names
// the code calls (a_2: draw listener, b: event listener).
package com.sccomponents.gauges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class ScGauge extends View {

    /** Told before each copier, text, pointer and notch is drawn; may change or hide it. */
    public interface a_2 {
        void a(ScCopier.a_2 copierInfo);

        void a(ScWriter.c tokenInfo);

        void a(ScPointer.b pointerInfo);

        void a(ScNotches.a_2 notchInfo);
    }

    /** Told the low and high value (percent) whenever they change. */
    public interface b {
        void a(float startValue, float endValue);
    }

    protected final Path path = new Path();
    protected final List<com.sccomponents.gauges.a_2> features = new ArrayList<>();
    protected ScCopier baseCopier;
    protected ScCopier progressCopier;
    protected ScNotches notches;
    protected ScWriter writer;
    protected ScPointer pointer;

    private float lowValue = 0f;
    private float highValue = 0f;
    private a_2 drawListener;
    private b eventListener;
    private int builtWidth = -1;
    private int builtHeight = -1;

    public ScGauge(Context context) {
        super(context);
        initFeatures();
    }

    public ScGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFeatures();
    }

    public ScGauge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFeatures();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initFeatures() {
        baseCopier = (ScCopier) a(ScCopier.class);
        baseCopier.getPainter().setStrokeWidth(dp(3f));
        baseCopier.setColors(Color.LTGRAY);
        progressCopier = (ScCopier) a(ScCopier.class);
        progressCopier.getPainter().setStrokeWidth(dp(3f));
        progressCopier.setColors(Color.rgb(63, 81, 181));
        notches = (ScNotches) a(ScNotches.class);
        notches.setColors(Color.DKGRAY);
        writer = (ScWriter) a(ScWriter.class);
        writer.setColors(Color.DKGRAY);
        writer.setTextSize(dp(12f));
        pointer = (ScPointer) a(ScPointer.class);
        pointer.setRadius(dp(4f));
        pointer.setColors(Color.rgb(63, 81, 181));
        applyValues();
    }

    /**
     * Creates a feature of the class on the gauge path (the class needs a constructor taking the
     * Path) and adds it to the drawing; subclasses may hand back another class.
     */
    public com.sccomponents.gauges.a_2 a(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getConstructor(Path.class);
            com.sccomponents.gauges.a_2 feature = (com.sccomponents.gauges.a_2) constructor.newInstance(path);
            features.add(feature);
            return feature;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Not a gauge feature: " + clazz, e);
        }
    }

    /** Rebuilds the path in the area left after the inset. */
    protected abstract void buildPath(Path path, float left, float top, float right, float bottom);

    /** Space kept between the view edge and the path, so strokes, notches and texts fit. */
    protected float getPathInset() {
        float stroke = Math.max(baseCopier.getPainter().getStrokeWidth(), progressCopier.getPainter().getStrokeWidth()) / 2f;
        float inset = Math.max(stroke, pointer.getRadius());
        if (notches.getPosition() == ScNotches.b.OUTSIDE) {
            inset += notches.getLength();
        } else if (notches.getPosition() == ScNotches.b.MIDDLE) {
            inset = Math.max(inset, notches.getLength() / 2f);
        }
        if (writer.getTokens() != null && writer.getPosition() == ScWriter.d.OUTSIDE) {
            inset += writer.getPainter().getTextSize() * 1.5f;
        }
        return inset;
    }

    private void rebuildPath() {
        path.reset();
        float inset = getPathInset();
        buildPath(path, getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        for (com.sccomponents.gauges.a_2 feature : features) {
            feature.refresh();
        }
        builtWidth = getWidth();
        builtHeight = getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        builtWidth = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        rebuildPath();
        for (com.sccomponents.gauges.a_2 feature : features) {
            if (feature == pointer && highValue <= lowValue) {
                continue;
            }
            feature.draw(canvas, drawListener);
        }
    }

    private void applyValues() {
        progressCopier.setLimits(lowValue, highValue);
        pointer.setPosition(highValue);
    }

    private void changeValues(float low, float high) {
        float newLow = Math.max(0f, Math.min(100f, low));
        float newHigh = Math.max(newLow, Math.min(100f, high));
        if (newLow == lowValue && newHigh == highValue) {
            return;
        }
        lowValue = newLow;
        highValue = newHigh;
        applyValues();
        if (eventListener != null) {
            eventListener.a(lowValue, highValue);
        }
        invalidate();
    }

    /** Where a value lies between the range ends, in percent (0 at start, 100 at end). */
    public static float percentage(float value, float startRange, float endRange) {
        if (endRange == startRange) {
            return 0f;
        }
        return (value - startRange) / (endRange - startRange) * 100f;
    }

    /** The high value in percent of the path, kept between the low value and 100. */
    public void setHighValue(float percentage) {
        changeValues(lowValue, percentage);
    }

    public void setHighValue(float value, float startRange, float endRange) {
        setHighValue(percentage(value, startRange, endRange));
    }

    public float getHighValue() {
        return highValue;
    }

    public void setOnDrawListener(a_2 listener) {
        drawListener = listener;
        invalidate();
    }

    public void setOnEventListener(b listener) {
        eventListener = listener;
    }

    // ---- base stroke

    public void setStrokeColors(int... colors) {
        baseCopier.setColors(colors);
        invalidate();
    }

    public void setStrokeColorsMode(com.sccomponents.gauges.a_2.a_3 mode) {
        baseCopier.setColorsMode(mode);
        invalidate();
    }

    // ---- notches

    public void setNotches(int count) {
        notches.setCount(count);
        invalidate();
    }

    public void setNotchesLength(float length) {
        notches.setLength(length);
        invalidate();
    }

    public void setNotchesSize(float size) {
        notches.setSize(size);
        invalidate();
    }

    public void setNotchesColors(int... colors) {
        notches.setColors(colors);
        invalidate();
    }

    public void setNotchesColorsMode(com.sccomponents.gauges.a_2.a_3 mode) {
        notches.setColorsMode(mode);
        invalidate();
    }

    public void setNotchesPosition(ScNotches.b position) {
        notches.setPosition(position);
        invalidate();
    }

    // ---- texts

    public void setTextTokens(String... tokens) {
        writer.setTokens(tokens);
        invalidate();
    }

    public void setTextSize(float size) {
        writer.setTextSize(size);
        invalidate();
    }

    public void setTextPosition(ScWriter.d position) {
        writer.setPosition(position);
        invalidate();
    }
}
