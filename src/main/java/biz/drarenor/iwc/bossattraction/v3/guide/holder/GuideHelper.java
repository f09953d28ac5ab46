/*
 * Maps a home-screen guide step number to the popup component to show, the home view it highlights
 * and a group-tab flag. Steps 1 to 3 build DescriptionGuideStep pages offset by (0, -16), with
 * step 3 in skip mode. Step 4 builds a WorkingCircleGuideStep offset by (-88, 40). Any other step
 * yields a null component, id 0 and flag 0, so callers must check these before use.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.guide.step.DescriptionGuideStep;
import biz.drarenor.iwc.bossattraction.v3.guide.step.WorkingCircleGuideStep;

public class GuideHelper {

    public static com.blog.www.guideview.c createGuide(int step) {
        DescriptionGuideStep component;
        int offsetX = 0;
        int offsetY = -16;
        switch (step) {
            case 1:
                component = new DescriptionGuideStep(step, R.string.guide_operation_title, R.string.guide_operation_tip, 4);
                break;
            case 2:
                component = new DescriptionGuideStep(step, R.string.guide_finance_title, R.string.guide_finance_tip, 4);
                break;
            case 3:
                component = new DescriptionGuideStep(step, R.string.guide_intelligence_title, R.string.guide_intelligence_tip, 4);
                // Last description page: it shows the start button in place of the Next/Skip row.
                component.setSkipMode(true);
                break;
            case 4:
                component = new WorkingCircleGuideStep(step, R.string.guide_working_circle_title, R.string.guide_working_circle_tip, 2);
                offsetX = -88;
                offsetY = 40;
                break;
            default:
                component = null;
                offsetY = 0;
        }

        // Guards the default case, where there is no component to receive the offsets.
        if (component != null) {
            component.setOffsetX(offsetX);
            component.setOffsetY(offsetY);
        }

        return component;
    }
    
    public static int getWrapLayoutId(int step) {
        switch (step) {
            case 1:
                return R.id.homeFragment_operationWrapLayout;
            case 2:
                return R.id.homeFragment_fianceWrapLayout;
            case 3:
                return R.id.homeFragment_intelligenceWrapLayout;
            case 4:
                return R.id.homeBottomNavigation_groupTab;
            default:
                return 0;
        }
    }
    
    public static int getGroupTabFlag(int step) {
        // Gives 1 only for step 4, whose target is the group tab; step 2, for example, gives 0.
        return (step == 4) ? 1 : 0;
    }
}
