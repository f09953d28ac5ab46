/*
 * Shows a full-screen guide, with one swipeable page for each factory in the GuideConfig from the
 * shared holder registry and a row of radio buttons as the page indicator. onCreate must keep its
 * order. The adapter must exist before createLoadingDialog fills the shared pages list, and the
 * pages must exist before initPageIndicator adds one button per page. pageRadioGroup must be set
 * before the pager listener can fire. The close image ends the activity.
 */
package biz.drarenor.iwc.bossattraction.controller.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderDispatcher;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.guide.adapter.GuidePagerAdapter;
import biz.drarenor.iwc.bossattraction.controller.guide.config.GuideConfig;
import biz.drarenor.iwc.bossattraction.controller.guide.factory.GuidePageFactory;

import java.util.ArrayList;
import java.util.List;

public class CommonGuideActivity extends BaseActivity {


    protected ImageView closeImageView;
    protected RadioGroup pageRadioGroup;
    /**
     * This same list instance is handed to the adapter through setPages, so clearing or filling it
     * here changes what the adapter sees.
     */
    protected List<View> pages = new ArrayList<>();
    protected GuidePagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_guide_activity);
        initAdapter();
        enableFullScreen();
        // If no GuideConfig is registered, pages stays empty and the adapter is given an empty
        // list, so the guide shows no pages and no indicator buttons.
        createLoadingDialog();
        initViews();
    }

    private void initAdapter() {
        this.pagerAdapter = new GuidePagerAdapter();
    }

    private void enableFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Builds the guide pages from the registered guide configuration
    protected void createLoadingDialog(){
        HolderDispatcher holderRegistry = HolderRegistry.getSharedHolder();
        GuideConfig guideConfig = holderRegistry.get(GuideConfig.class);
        if(guideConfig!= null){
            List<GuidePageFactory> guidePageFactories = guideConfig.getPageFactories();
            // Clearing first means that calling this again rebuilds the pages rather than
            // appending a duplicate set.
            pages.clear();
            for (GuidePageFactory guidePageFactory :
                    guidePageFactories) {
                // Each factory is called once, and the views keep their factory order, so page
                // index matches factory index.
                View view = guidePageFactory.createView(this);
                pages.add(view);
            }
        }
        pagerAdapter.setPages(pages);
    }


    private void initViews() {
        initCloseButton();
        initPageIndicator();
        // Runs after initPageIndicator, so pageRadioGroup is already set when onPageSelected reads
        // it.
        createProgressDialog();
    }

    private void initCloseButton() {
        closeImageView = (ImageView) findViewById(R.id.commonGuildActivity_closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Attaches the adapter to the view pager and keeps the page indicator in sync
    void createProgressDialog() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.commonGuildActivity_viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Child index equals page index because initPageIndicator adds exactly one button
                // per page, in page order.
                RadioButton radioButton = (RadioButton) pageRadioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initPageIndicator() {
        pageRadioGroup = (RadioGroup) findViewById(R.id.commonGuildActivity_pageRadioGroup);
        for (int i = 0; i < pages.size(); i++) {
            pageRadioGroup.addView(createIndicatorButton());
        }
        // The first button is checked by hand because onPageSelected does not fire for the page
        // shown at start.
        if (pageRadioGroup.getChildCount() > 0) {
            ((RadioButton) pageRadioGroup.getChildAt(0)).setChecked(true);
        }
    }

    private RadioButton createIndicatorButton() {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setLayoutParams(new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        radioButton.setButtonDrawable(R.drawable.radio_button_selector_halo_white_12dp);
        // Disabled, so the indicator reflects the pager only and cannot be tapped to change pages.
        radioButton.setEnabled(false);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 8.75 becomes
        // 8.
        int padding = (int) getResources().getDimension(R.dimen.padding_small);
        radioButton.setPadding(padding, padding, padding, padding);
        return radioButton;
    }

}
