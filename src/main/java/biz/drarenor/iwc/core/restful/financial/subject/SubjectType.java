/*
 * Maps two-digit subject codes to subject categories and their string resource ids; lookup by code
 * falls back to Other.
 */
package biz.drarenor.iwc.core.restful.financial.subject;

import biz.drarenor.iwc.core.R;

public enum SubjectType {
    Assets("01", R.string.assets),
    Liabilities("02", R.string.liabilities),
    Interests("03", R.string.interests),
    Income("04", R.string.income),
    Expenses("05", R.string.expenses),
    Other("06", R.string.other),
    CashFlow("07", R.string.cash_flow);

    private String code;
    private int nameRes;

    SubjectType(String code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getCode() {
        return code;
    }

    public static SubjectType fromCode(String code) {
        // A linear scan compares codes with equals, so a null or unknown code such as "99" matches
        // nothing and returns Other, the same result as "06".
        for (SubjectType type : values()) {
            if (type.getCode().equals(code)) return type;
        }
        return defaultType();
    }

    public static SubjectType defaultType() {
        return Other;
    }
}
