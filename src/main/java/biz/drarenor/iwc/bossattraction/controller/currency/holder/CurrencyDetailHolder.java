/*
 * Resolves the views of the currency detail screen once, from a single root, into public fields
 * covering the header, the period rank labels, the price notice inputs and switches, and the
 * history chart. The constructor groups lookups into three private helpers by screen area and then
 * finds the chart. The helpers only assign fields, so their order does not matter. An id absent
 * from the inflated layout leaves its field null, since findViewById returns null for ids it does
 * not find.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.holder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;

public class CurrencyDetailHolder {

    public ImageView flagImage;
    public TextView nameText;
    public TextView priceText;
    public TextView timeText;
    public TextView weekRank;
    public TextView monthRank;
    public TextView quarterRank;
    public TextView halfYearRank;
    public TextView yearRank;
    public EditText higherThanInput;
    public EditText lowerThanInput;
    public SwitchCompat higherThanSwitch;
    public SwitchCompat lowerThanSwitch;
    public CommonLineChart historyChart;

    public CurrencyDetailHolder(View root) {

        this.bindHeader(root);
        this.bindRanks(root);
        this.bindNotices(root);

        historyChart = root.findViewById(R.id.currency_content_historyChart);
    }

    private void bindHeader(View root) {
        this.flagImage = root.findViewById(R.id.currency_content_header_flag);
        this.nameText = root.findViewById(R.id.currency_content_header_name);
        this.priceText = root.findViewById(R.id.currency_content_header_price);
        this.timeText = root.findViewById(R.id.currency_content_header_timetxt);
    }

    private void bindRanks(View root) {
        this.weekRank = root.findViewById(R.id.material_content_historyrank_w);
        this.monthRank = root.findViewById(R.id.material_content_historyrank_m);
        this.quarterRank = root.findViewById(R.id.material_content_historyrank_q);
        this.halfYearRank = root.findViewById(R.id.material_content_historyrank_hy);
        this.yearRank = root.findViewById(R.id.material_content_historyrank_y);
    }

    /**
     * Inputs and switches are found in higher and lower pairs, but nothing here links an input to
     * its switch, so callers must keep that pairing themselves.
     */
    private void bindNotices(View root) {
        this.higherThanInput = root.findViewById(R.id.price_notice_higherThanEditText);
        this.lowerThanInput = root.findViewById(R.id.price_notice_lowerThanEditText);
        this.higherThanSwitch = root.findViewById(R.id.price_notice_higherThanSwitch);
        this.lowerThanSwitch = root.findViewById(R.id.price_notice_lowerThanSwitch);
    }
}
