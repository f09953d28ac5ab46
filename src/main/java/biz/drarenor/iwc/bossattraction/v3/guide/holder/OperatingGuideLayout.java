/*
 * Finds the home operating guide's pager, its page radio group, and its close and set texts in a
 * root view. The pager and the radio group are exposed side by side for callers to pair; nothing
 * in this class links a page to a button.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class OperatingGuideLayout {

    public ViewPager viewPager;
    public RadioGroup pageRadioGroup;
    public TextView closeText;
    public TextView setText;

    public OperatingGuideLayout(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.guideHomeOperatingGuide_viewPager);
        pageRadioGroup = (RadioGroup) rootView.findViewById(R.id.guideHomeOperatingGuide_pageRadioGroup);
        closeText = (TextView) rootView.findViewById(R.id.guideHomeOperatingGuide_closeTextView);
        setText = (TextView) rootView.findViewById(R.id.guideHomeOperatingGuide_setTexView);
    }
}
