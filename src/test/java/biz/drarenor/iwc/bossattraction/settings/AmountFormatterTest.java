/*
 * Tests how material prices are formatted: the list row bound through SettingItemHolder,
 * AmountFormatter's rounding of plain numbers, and the detail screen's price followed by its unit.
 * The copper helper builds each MaterialPrice from the same JSON, with only the price varying. Its
 * unit and currency carry stray spaces, which the expected texts show trimmed.
 */
package biz.drarenor.iwc.bossattraction.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.linkitem.LinkedAccountItem;
import biz.drarenor.iwc.bossattraction.controller.materiallist.item.SettingItemHolder;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Material prices as the material screens show them: the list row's unit pair, the detail's price
 * with its unit, and the home card's amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmountFormatterTest {

    private static MaterialPrice copper(String price) {
        // The price is spliced in unquoted, as a JSON number, so Gson fills the model just as it
        // would from a response; " t " and " USD" are expected back as "t" and "USD".
        return new Gson().fromJson("{\"materialID\":\"CU\",\"materialName\":\"Copper\",\"materialPrice\":" + price
                + ",\"changeValue\":-12.5,\"changePercent\":-0.13,\"unit\":\" t \",\"currency\":\" USD\"}", MaterialPrice.class);
    }

    @Test
    public void materialRowShowsThePriceWithItsCurrencyPerUnit() {
        Application context = RuntimeEnvironment.getApplication();
        // The theme is set on the application before inflation so the row layout's theme
        // attributes resolve.
        context.setTheme(R.style.AppTheme);
        View row = LayoutInflater.from(context).inflate(R.layout.material_list_setting_item, null, false);
        SettingItemHolder holder = new SettingItemHolder(row);

        // The row is bound through the holder's own bindInfo, so the texts checked are the ones it
        // writes; the item's second argument is an empty list.
        holder.bindInfo(new LinkedAccountItem(copper("9513.30"), new ArrayList<>()));

        // The trailing zero of 9513.30 is dropped, giving "9513.3".
        assertEquals("9513.3", ((TextView) row.findViewById(R.id.materialListItem_priceTextView)).getText().toString());
        assertEquals("USD/t", ((TextView) row.findViewById(R.id.materialListItem_priceUnitTextView)).getText().toString());
    }

    @Test
    public void amountsKeepAtMostTwoDecimalsWithoutGroupingOrExponent() {
        assertEquals("9513.3", AmountFormatter.formatAmountValue(copper("9513.30")));
        assertEquals("2", AmountFormatter.formatNumber(2.0));
        assertEquals("0", AmountFormatter.formatNumber(0));
        // 0.004 rounds down to a bare "0" with no decimals, while 0.005000001, just over half a
        // cent, rounds up to "0.01".
        assertEquals("0", AmountFormatter.formatNumber(0.004));
        assertEquals("0.01", AmountFormatter.formatNumber(0.005000001));
        assertEquals("-3.46", AmountFormatter.formatNumber(-3.456));
        // 1234567.891 gets no thousands separators, and 1.0E10 is written out in full digits with
        // no exponent.
        assertEquals("1234567.89", AmountFormatter.formatNumber(1234567.891));
        assertEquals("10000000000", AmountFormatter.formatNumber(1.0E10));
    }

    @Test
    public void detailPriceIsFollowedByTheTrimmedCurrencyPerUnit() {
        // 9150.456 rounds to two decimals, 9150.46, then a space and the currency/unit pair
        // follow.
        MaterialPrice material = copper("9150.456");
        // as MaterialContentFragment passes them: price, currency, unit
        assertEquals("9150.46 USD/t", AmountFormatter.formatNumberWithUnit(
                material.getMaterialPrice().doubleValue(), material.getCurrency(), material.getUnit()));
        // formatUnitPair produces the same trimmed "currency/unit" text that the list row shows.
        assertEquals("USD/t", AmountFormatter.formatUnitPair(material));
    }
}
