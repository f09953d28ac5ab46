// Stand-in for MPAndroidChart's YAxis: a vertical axis on the left or right side; a range from
// the data gets extra space above and below (percent of the range).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency axisDependency;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        axisDependency = position;
        yOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    /** Extra space above the largest value, percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 0f;
        }
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
            range = 2f;
        }
        float min = dataMin - range / 100f * spaceBottom;
        float max = dataMax + range / 100f * spaceTop;
        // a fixed bound stays as set; calculate keeps it
        super.calculate(min, max);
    }
}
