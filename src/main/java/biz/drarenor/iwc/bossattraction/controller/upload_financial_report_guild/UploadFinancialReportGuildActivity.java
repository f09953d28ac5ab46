/*
 * Shows a full-screen two-page guide in a ViewPager, with a row of radio-button dots that tracks
 * the current page and a close icon that finishes the activity. onCreate builds the pager adapter
 * first. It then sets the full-screen window flag and wires the close button, the pager and the
 * indicator. The adapter must exist before initViewPager attaches it.
 */
package biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.adapter.StepPagerAdapter;

public class UploadFinancialReportGuildActivity extends BaseActivity {

    /**
     * Must equal StepPagerAdapter.getCount, since onPageSelected uses the page position as a child
     * index into the dot group.
     */
    private final int PAGE_COUNT = 2;

    private StepPagerAdapter pagerAdapter;
    private RadioGroup pageRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_financial_report_guild_activity);

        // Order matters: createLoadingDialog creates the adapter that initViewPager, called from
        // createProgressDialog, attaches.
        createLoadingDialog();
        createProgressDialog();
    }

    private void createLoadingDialog() {
        pagerAdapter = new StepPagerAdapter(getSupportFragmentManager());
    }

    private void createProgressDialog() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initCloseButton();
        // The page listener registered here reads pageRadioGroup, which initPageIndicator assigns
        // only afterwards, so that assignment must happen before the first page change.
        initViewPager();
        initPageIndicator();
    }

    private void initCloseButton() {
        ((ImageView) findViewById(R.id.uploadFinancialReportGuild_closeImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadFinancialReportGuildActivity.this.finish();
            }
        });
    }

    private void initViewPager() {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.uploadFinancialReportGuild_viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Keeps the page indicator in sync with the visible page
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 or 1 maps to the dot added at the same index in initPageIndicator.
                RadioButton radioButton = (RadioButton) pageRadioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPageIndicator() {
        pageRadioGroup = (RadioGroup) findViewById(R.id.uploadFinancialReportGuild_pageRadioGroup);

        for (int index = 0; index < PAGE_COUNT; index++) {
            RadioButton radioButton = createPageIndicatorDot();
            pageRadioGroup.addView(radioButton);
        }

        // The first dot starts checked to match the pager's initial page 0.
        RadioButton foreground = (RadioButton) pageRadioGroup.getChildAt(0);
        foreground.setChecked(true);
    }

    private RadioButton createPageIndicatorDot() {
        final RadioButton radioButton = new RadioButton(this);
        radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        radioButton.setButtonDrawable(R.drawable.radio_button_selector_halo_white_12dp);
        // Disabled so that tapping a dot does nothing; only swiping the pager changes the checked
        // dot.
        radioButton.setEnabled(false);

        // getDimension returns pixels as a float, and the cast truncates it for setPadding.
        final int padding = (int) getResources().getDimension(R.dimen.padding_small);
        radioButton.setPadding(padding, padding, padding, padding);

        return radioButton;
    }
}
