/*
 * Fills a footer row with a currency title and an update time, reusing FooterHolder for the widget
 * lookup. bindInfo sets the title's visibility and text from UpdateTimeData and formats the time
 * through a string resource.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.FooterHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class UpdateTimeHolder extends BaseViewHolder<UpdateTimeData> {
    private FooterHolder views;

    public UpdateTimeHolder(View itemView) {
        super(itemView);
        this.views = new FooterHolder(itemView);
        // Clears any text the layout holds until bindInfo first runs.
        this.views.currencyTextView.setText("");
    }

    private CharSequence formatTitle(UpdateTimeData data) {
        // Joins the model's title and the thousand-dollars resource with a "/".
        return data.getTitle() + "/" + getString(R.string.thousand_dollars);
    }

    @Override
    public void bindInfo(UpdateTimeData footerData) {
        // The model defaults to View.GONE, so this text stays hidden unless the caller calls
        // setVisibility first.
        views.currencyTextView.setVisibility(footerData.getVisibility());
        views.currencyTextView.setText(formatTitle(footerData));
        views.dataTimeTextView.setText(formatUpdateTime(footerData.getTime()));
    }

    private String formatUpdateTime(long time) {
        // A time of zero or less shows "-" inside the update-time format instead of a date; any
        // positive value is read as epoch milliseconds.
        return getFormattedString(R.string.update_time_colon, (time <= 0 ? "-" : DisplayFormat.formatDateTime(new Date(time))));
    }
}
