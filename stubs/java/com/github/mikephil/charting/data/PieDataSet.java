// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie, with the gap between slices
// and how far a selected slice moves out.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float sliceSpace = 0f;
    private float selectionShift;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
        selectionShift = Utils.convertDpToPixel(18f);
    }

    /** Gap between slices in dp, kept between 0 and 20. */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, spaceDp)));
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    /** Distance in dp a highlighted slice moves out of the pie. */
    public void setSelectionShift(float shiftDp) {
        selectionShift = Utils.convertDpToPixel(shiftDp);
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }
}
