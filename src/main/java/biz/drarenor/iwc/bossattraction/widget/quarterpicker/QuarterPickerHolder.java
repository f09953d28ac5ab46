/*
 * Finds the year and quarter NumberPickers in a view tree, or creates them. The constructor
 * collects the pickers depth first in child order through collectPickers and keeps the first two
 * it finds. If fewer than two turn up, it appends a new horizontal row of two pickers to the root
 * and uses those.
 */
package biz.drarenor.iwc.bossattraction.widget.quarterpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Views of the quarter picker: a year wheel and a quarter wheel. They are the first and second
 * NumberPicker in the layout; a layout without them gets both added side by side.
 */
public class QuarterPickerHolder {
    public final View rootView;
    public final NumberPicker yearPicker;
    public final NumberPicker quarterPicker;

    public QuarterPickerHolder(View rootView) {
        this.rootView = rootView;
        List<NumberPicker> pickers = new ArrayList<>();
        collectPickers(rootView, pickers);
        // If fewer than two pickers are found, any picker already found is discarded and both
        // wheels are new. A root that is not a ViewGroup and holds fewer than two pickers makes
        // get(0) or get(1) below throw IndexOutOfBoundsException.
        if (pickers.size() < 2 && rootView instanceof ViewGroup) {
            pickers.clear();
            LinearLayout row = new LinearLayout(rootView.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 2; i++) {
                NumberPicker picker = new NumberPicker(rootView.getContext());
                // Width 0 with weight 1 for each picker gives each one half of the row.
                row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                pickers.add(picker);
            }
            ((ViewGroup) rootView).addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.yearPicker = pickers.get(0);
        // Any picker after the second is ignored.
        this.quarterPicker = pickers.get(1);
    }

    private static void collectPickers(View view, List<NumberPicker> pickers) {
        // The search does not look inside a NumberPicker's own children.
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectPickers(group.getChildAt(i), pickers);
            }
        }
    }
}
