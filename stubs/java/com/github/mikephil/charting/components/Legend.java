// Stand-in for MPAndroidChart's Legend: a row of colour squares with the data set labels, drawn
// under the chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {
    private float formSize = 8f;
    private float formToTextSpace = 5f;
    private float xEntrySpace = 6f;

    public Legend() {
        textSize = 10f;
        xOffset = 5f;
        yOffset = 3f;
    }

    /** Size of the colour square in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    /** Size of the colour square in pixels. */
    public float getFormSize() {
        return Utils.convertDpToPixel(formSize);
    }

    public float getFormToTextSpace() {
        return Utils.convertDpToPixel(formToTextSpace);
    }

    public float getXEntrySpace() {
        return Utils.convertDpToPixel(xEntrySpace);
    }
}
