/*
 * Looks up the four views of one guide page once, so the fragment can set their content through
 * plain fields.
 */
package biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class StepViewHolder {

    public ImageView stepImageView;
    public TextView descTextView;
    public ImageView guildImageView;
    public Button gotItButton;

    public StepViewHolder(View view) {
        bindViews(view);
    }

    /**
     * Each lookup searches only the given view's hierarchy; an id absent from it leaves that field
     * null.
     */
    private void bindViews(View view) {
        stepImageView = (ImageView) view.findViewById(R.id.uploadFinancialReportGuild_stepImageView);
        descTextView = (TextView) view.findViewById(R.id.uploadFinancialReportGuild_descTextView);
        guildImageView = (ImageView) view.findViewById(R.id.uploadFinancialReportGuild_guildImageView);
        gotItButton = (Button) view.findViewById(R.id.uploadFinancialReportGuild_gotItButton);
    }
}
