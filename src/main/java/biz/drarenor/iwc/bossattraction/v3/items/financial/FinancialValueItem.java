/*
 * Represents one period's value of a given metric as a list row with a view type chosen by the
 * caller. Unlike FinancialMetricItem, it picks its formatting by metricKey, not by the record's
 * own subject id. It also reformats the amount on every formatAmount call instead of caching it.
 */
package biz.drarenor.iwc.bossattraction.v3.items.financial;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;

import java.math.BigDecimal;

public class FinancialValueItem implements ItemInfo {

    private String metricKey;
    private SubjectValue financialRecord;
    private boolean highlighted;
    private int position;
    private int viewType;

    /**
     * viewType is stored as given and returned unchanged by getItemViewType.
     */
    public FinancialValueItem(String metricKey, SubjectValue financialRecord,
                              boolean isHighlighted, int position, int viewType) {
        this.metricKey = metricKey;
        this.financialRecord = financialRecord;
        this.highlighted = isHighlighted;
        this.position = position;
        this.viewType = viewType;
    }

    public int getPosition() {
        return position;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * The label is the record's month-or-quarter string, not the metric name.
     */
    public String getLabel() {
        return financialRecord.getMonthOrQuarter();
    }

    public String formatAmount() {
        // A null or unparsable value gives "-"; EPS goes through formatMoneyDecimal and every
        // other key through formatAutoUnit.
        try {
            BigDecimal amount = new BigDecimal(financialRecord.getValue());
            if (metricKey.equals(AccountItem.EPS.getCode())) {
                return DisplayFormat.formatMoneyDecimal(amount);
            }
            return DisplayFormat.formatAutoUnit(amount);
        } catch (Exception e) {
            return "-";
        }
    }

    public boolean isEpsMetric() {
        if (metricKey.equals(AccountItem.EPS.getCode())) {
            return true;
        }
        return false;
    }

    /**
     * The unit follows metricKey: EPS shows the dollar string, and all other keys show the
     * thousand_dollars string.
     */
    public String getUnit() {
        if (metricKey.equals(AccountItem.EPS.getCode())) {
            return AppApplication.getAppContext().getString(R.string.dollar);
        } else {
            return AppApplication.getAppContext().getString(R.string.thousand_dollars);
        }
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
