/*
 * Step 4 guide page: a DescriptionGuideStep whose popup is the working-circle layout, with one
 * acknowledgement button that posts CloseWorkingCircleGuide. Padding and offsets come from the
 * parent, so GuideHelper's -88 and 40 apply. Because a() is overridden, the step counter and
 * skipMode play no part here.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.step;

import android.view.LayoutInflater;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideEventType;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.WorkingCircleGuideViewHolder;

public class WorkingCircleGuideStep extends DescriptionGuideStep {

    public WorkingCircleGuideStep(int step, int titleRes, int tipRes, int padding) {
        super(step, titleRes, tipRes, padding);
    }

    @Override
    public View a(LayoutInflater layoutInflater) {
        // Only the acknowledgement view is wired here; the text the views show comes from this
        // layout.
        View inflated = layoutInflater.inflate(R.layout.guide_working_circle_layout, null);
        WorkingCircleGuideViewHolder holder = new WorkingCircleGuideViewHolder(inflated);

        holder.iKnowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderRegistry.getSharedHolder().post(new ValueHolder(GuideEventType.CloseWorkingCircleGuide));
            }
        });

        return inflated;
    }

    /**
     * Returns the same value as the parent's c().
     */
    @Override
    public int c() {
        return 16;
    }
}
