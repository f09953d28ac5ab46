/*
 * Guide popup page that shows a step counter, a title and a tip, built by implementing the
 * guideview interface c. a() inflates the description layout and shows either the start button or
 * the Next/Skip row, depending on skipMode. b() to e() return the padding, the constant 16 and the
 * offsets that GuideHelper sets after construction. All three buttons share clickListener.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.step;

import android.view.LayoutInflater;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideEventType;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideNextEvent;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.DescriptionViewHolder;

public class DescriptionGuideStep implements com.blog.www.guideview.c {

    protected int step;
    protected int titleRes;
    protected int tipRes;
    protected int offsetX = 0;
    protected int offsetY = 0;

    /**
     * When true, a() shows Start in place of the Next/Skip row; GuideHelper turns it on for step
     * 3.
     */
    private boolean skipMode = false;

    protected int padding;

    public DescriptionGuideStep(int step, int titleRes, int tipRes, int padding) {
        this.step = step;
        this.titleRes = titleRes;
        this.tipRes = tipRes;
        this.padding = padding;
    }

    public void setSkipMode(boolean skipMode) {
        this.skipMode = skipMode;
    }

    @Override
    public View a(LayoutInflater layoutInflater) {
        View inflated = layoutInflater.inflate(R.layout.guide_description_layout, null);
        DescriptionViewHolder holder = new DescriptionViewHolder(inflated);

        if (skipMode) {
            holder.startText.setVisibility(View.VISIBLE);
            holder.nextSkip.rootLayout.setVisibility(View.GONE);
        } else {
            holder.startText.setVisibility(View.GONE);
            holder.nextSkip.rootLayout.setVisibility(View.VISIBLE);
        }

        holder.stepText.setText(getStepLabel());
        holder.titleText.setText(titleRes);
        holder.tipText.setText(tipRes);

        // All three listeners are attached, but skipMode decides which buttons are visible and so
        // can be clicked.
        holder.startText.setOnClickListener(clickListener);
        holder.nextSkip.nextText.setOnClickListener(clickListener);
        holder.nextSkip.skipText.setOnClickListener(clickListener);

        return inflated;
    }

    /**
     * The denominator is fixed at 3, so step 2 gives "(2/3)". Step 4 never shows a counter,
     * because WorkingCircleGuideStep inflates its own layout.
     */
    protected String getStepLabel() {
        return "(" + step + "/3" + ")";
    }

    @Override
    public int b() {
        return padding;
    }

    @Override
    public int c() {
        return 16;
    }

    @Override
    public int d() {
        return offsetX;
    }

    @Override
    public int e() {
        return offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * A field initializer, so it exists before any call to a(); it reads step when clicked.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Next posts GuideNextEvent with this page's step.
            if (view.getId() == R.id.guideNextSkip_nextTextView) {
                HolderRegistry.getSharedHolder().post(new GuideNextEvent(step));
                return;
            }
            // Skip and Start end the guide with the same AppGuideSkip event.
            if (view.getId() == R.id.guideNextSkip_skipTextView || view.getId() == R.id.guideDescription_startTextView) {
                HolderRegistry.getSharedHolder().post(new ValueHolder(GuideEventType.AppGuideSkip));
            }
        }
    };
}
