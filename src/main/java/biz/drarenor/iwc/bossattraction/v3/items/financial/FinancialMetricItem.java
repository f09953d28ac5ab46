/*
 * Turns one SubjectValue into a metric row. The constructor looks up the AccountItem for the
 * record's subject id, then formats the value once and caches it. The getters read that cache, so
 * a value that fails to parse shows fallback text in its own color. EPS records use money
 * formatting with a dollar unit, and every other subject uses auto-unit formatting with a
 * thousand-dollar unit.
 */
package biz.drarenor.iwc.bossattraction.v3.items.financial;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;

import java.math.BigDecimal;

public class FinancialMetricItem implements ItemInfo {

    private SubjectValue financialRecord;
    private AccountItem metricType;
    private int position;
    private boolean insufficientData;

    private String formattedValue;

    /**
     * financialRecord must not be null, because its subject id is read here and again in
     * formatValue; formatting runs last but depends only on financialRecord.
     */
    public FinancialMetricItem(SubjectValue financialRecord, int position, boolean insufficientData) {
        this.financialRecord = financialRecord;
        this.metricType = AccountItem.findByCode(financialRecord.getSubjectId());
        this.position = position;
        this.insufficientData = insufficientData;

        this.formattedValue = formatValue();
    }

    private String formatValue() {
        // The string value is parsed as a BigDecimal, so a null or non-numeric value such as "N/A"
        // throws and ends in the catch.
        try {
            BigDecimal amount = new BigDecimal(financialRecord.getValue());
            if (financialRecord.getSubjectId().equals(AccountItem.EPS.getCode())) {
                return DisplayFormat.formatMoneyDecimal(amount);
            }
            return DisplayFormat.formatAutoUnit(amount);
        } catch (Exception e) {
            // null marks a value that could not be parsed
            return null;
        }
    }

    public int getPosition() {
        return position;
    }

    public String getMetricName() {
        return AppApplication.getAppContext().getString(metricType.getResourceId());
    }

    /**
     * When there is no formatted value, the insufficientData flag picks the text: true gives the
     * insufficient_data string, and false gives "-".
     */
    public String getDisplayValue(Context context) {
        if (formattedValue == null) {
            if (insufficientData) {
                return context.getString(R.string.insufficient_data);
            }
            return "-";
        }
        return formattedValue;
    }

    /**
     * Unparsed values use mainColor_blue75 and parsed ones use mainColor_grey44.
     */
    public int getValueColor(Context context) {
        if (formattedValue == null) {
            return context.getResources().getColor(R.color.mainColor_blue75);
        }
        return context.getResources().getColor(R.color.mainColor_grey44);
    }

    /**
     * True only for an EPS record whose value parsed.
     */
    public boolean hasEpsValue() {
        return formattedValue != null && financialRecord.getSubjectId().equals(AccountItem.EPS.getCode());
    }

    public String getUnit() {
        if (financialRecord.getSubjectId().equals(AccountItem.EPS.getCode())) {
            return AppApplication.getAppContext().getString(R.string.dollar);
        } else {
            return AppApplication.getAppContext().getString(R.string.thousand_dollars);
        }
    }

    public SubjectValue getFinancialRecord() {
        return financialRecord;
    }

    @Override
    public int getItemViewType() {
        return 14;
    }
}
