/*
 * Holds a due date as epoch milliseconds plus a raw value string. It renders a captioned
 * slash-format date and a thousands-formatted value for a header row.
 */
package biz.drarenor.iwc.bossattraction.v3.list.model;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

/**
 * An ItemInfo object containing data of a specific due date.
 *
 */
public class DueDateItem implements ItemInfo {

    /**
     * Epoch milliseconds; a Date is created from it each time the text is built.
     */
    private long dueDateMillis;
    private String value;

    public DueDateItem(long dueDateMillis, String value) {
        this.dueDateMillis = dueDateMillis;
        this.value = value;
    }

    public String getDueDateText(Context context) {
        // The formatted date fills the placeholder of the overdue-total-date string resource.
        return context.getString(R.string.overdue_total_date_desc,
                DisplayFormat.formatSlashDate(new Date(dueDateMillis)));
    }

    public String getValueText() {
        return DisplayFormat.formatThousandsString(value);
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
