/*
 * Renders one page of the upload guide, chosen by a step index stored in its arguments.
 * newInstance stores the index, and onCreateView inflates the shared page layout.
 * onActivityCreated maps the index to a tip string, two images and a background color, then binds
 * them through a StepViewHolder. The last step also shows a button that finishes the host
 * activity.
 */
package biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.viewholder.StepViewHolder;

public class UploadFinancialReportGuildStepFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and both readers of the step index.
     */
    private static final String STEP_ARGUMENT_KEY = "STEP_ARGUMENT_KEY";

    private int stepBackgroundColorRes;
    private int stepTipRes;
    private int stepImageRes;
    private int stepShownImageRes;
    private StepViewHolder views;

    public static UploadFinancialReportGuildStepFragment newInstance(int stepIndex) {
        Bundle args = new Bundle();
        args.putInt(STEP_ARGUMENT_KEY, stepIndex);

        UploadFinancialReportGuildStepFragment instance = new UploadFinancialReportGuildStepFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView so that onActivityCreated can bind the same view later.
        contentView = inflater.inflate(R.layout.upload_financial_report_guild_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run first, because hideEmptyLayout reads the resource ids set here.
        applyStepArguments();
        hideEmptyLayout(contentView);
    }

    private void applyStepArguments() {
        // Only 0 and 1 are mapped, matching the adapter's two pages; any other value leaves every
        // resource field at 0.
        int stepIndex = getArguments().getInt(STEP_ARGUMENT_KEY, 0);

        switch (stepIndex) {
            case 0:
                stepTipRes = R.string.upload_financial_report_step1_tip;
                stepImageRes = R.mipmap.uploading_guide_step_1;
                stepShownImageRes = R.mipmap.uploading_guide_step_1_shown;
                stepBackgroundColorRes = R.color.mainColor_green39;
                break;
            case 1:
                stepTipRes = R.string.upload_financial_report_step2_tip;
                stepImageRes = R.mipmap.uploading_guide_step_2;
                stepShownImageRes = R.mipmap.uploading_guide_step_2_shown;
                stepBackgroundColorRes = R.color.mainColor_yellow4f;
                break;
        }
    }

    private void hideEmptyLayout(View view) {
        views = new StepViewHolder(view);

        // A color resource id is passed as a background resource, which Android accepts for color
        // resources.
        view.setBackgroundResource(stepBackgroundColorRes);
        views.descTextView.setText(stepTipRes);
        views.stepImageView.setImageResource(stepImageRes);
        views.guildImageView.setImageResource(stepShownImageRes);

        int stepIndex = getArguments().getInt(STEP_ARGUMENT_KEY, 0);

        // Only the last step offers a button to close the guide
        switch (stepIndex) {
            // Step 1 is the last page; on step 0 the button keeps the visibility set in the
            // layout.
            case 1:
                views.gotItButton.setVisibility(View.VISIBLE);
                views.gotItButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finishes the host activity, closing the whole guide rather than just
                        // this page.
                        activity.finish();
                    }
                });
        }
    }
}
