/*
 * Gathers the pager screen's widgets: the tab layout and view pager are found in the given view.
 * The two page containers are created in code rather than taken from the layout, and
 * CompareTargetPagerAdapter later uses them as its pages.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

public class CompareTargetPagerViews {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout seasonContainer;
    public LinearLayout monthContainer;

    public CompareTargetPagerViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.internalOperationCompareTarget_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.internalOperationCompareTarget_viewPager);
        // Both containers use the root view's context and are not attached anywhere until the
        // pager adds them.
        seasonContainer = createContainer(view.getContext());
        monthContainer = createContainer(view.getContext());
    }

    private LinearLayout createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // A vertical stack of rows on the white color resource, which serves as the page
        // background.
        container.setBackgroundResource(R.color.white);
        return container;
    }
}
