package biz.drarenor.iwc.bossattraction.common;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.CurrencyOption;

import java.util.List;

/**
 * The currencies a group can keep its books in, as options for a picker.
 */
public class CurrencyOptions {

    /**
     * The options and their order are the ones ContextUtils builds.
     */
    public static List<CurrencyOption> buildCurrencyOptions(Context context) {
        return ContextUtils.buildCurrencyOptions(context);
    }
}
