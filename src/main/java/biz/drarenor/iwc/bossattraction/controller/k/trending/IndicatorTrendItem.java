package biz.drarenor.iwc.bossattraction.controller.k.trending;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Whose indicators a trend page shows, passed to IndicatorTrendingFragment as a Serializable
 * argument: a public company's by quarter (companyName: its unit number, which the request names
 * and the answer is keyed by) or, with no public company, the group's own by month. companyId is
 * the group the request goes out under. The trend window ends at the period in which the item was
 * made: its year, month and quarter are taken from the clock at creation.
 */
public abstract class IndicatorTrendItem implements Serializable {
    private final String companyName;
    private final String companyId;
    private final int year;
    private final int month;
    private final int quarter;

    public IndicatorTrendItem(String companyName, String companyId) {
        this.companyName = companyName;
        this.companyId = companyId;
        // The clock is read once. The period is stored in the item and serialized with it, so a
        // restored item keeps the period it was created in.
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        this.month = calendar.get(Calendar.MONTH) + 1;
        // Quarter from month. For example, month 5 gives (5 - 1) / 3 + 1 = 2, and month 12 gives
        // 4.
        this.quarter = (month - 1) / 3 + 1;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * True for the group's own figures (no public company named), false for a public company.
     */
    public boolean isCompareByCompany() {
        // A null or empty companyName both count as no public company.
        return companyName == null || companyName.isEmpty();
    }

    public int getYear() {
        return year;
    }

    // 1 to 12
    public int getMonth() {
        return month;
    }

    // 1 to 4
    public int getQuarter() {
        return quarter;
    }

    public abstract int getLatestValue();

    public abstract int getDefaultValue();

    public abstract int getPreviousValue();

    public abstract String getTitle2();

    public abstract boolean isExpandable();
}
