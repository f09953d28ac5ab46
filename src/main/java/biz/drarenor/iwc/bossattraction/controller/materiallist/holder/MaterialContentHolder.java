/*
 * Keeps the widgets of a material detail screen: header texts, a history chart, four rank texts,
 * and price notice inputs with their switches. The constructor does every lookup at once, so the
 * view passed in must contain each id used. findViewById returns null for a missing id, and a
 * missing empty layout would then throw on setBackgroundColor. The fields are public and are set
 * once, so callers fill the widgets directly.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.holder;

import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;

public class MaterialContentHolder {

    public TextView title;
    public TextView price;
    public TextView diff;
    public TextView percent;
    public TextView time;

    public CommonLineChart chart;

    /**
     * Each threshold input is paired with its own on/off switch.
     */
    public EditText higherThanInput;
    public EditText lowerThanInput;
    public SwitchCompat higherThanSwitch;
    public SwitchCompat lowerThanSwitch;

    public TextView rankMonth;
    public TextView rankQuarter;
    public TextView rankHalfYear;
    public TextView rankYear;

    public MaterialContentHolder(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        chart = (CommonLineChart) view.findViewById(R.id.material_content_historyChart);

        bindHeaderViews(view);
        bindRankViews(view);
        bindNoticeViews(view);

        // Made clickable with a white background so touches on it are consumed and do not reach
        // the views beneath it.
        View emptyLayout = view.findViewById(R.id.empty_layout_layout_content);
        emptyLayout.setBackgroundColor(Color.WHITE);
        emptyLayout.setClickable(true);
    }

    private void bindHeaderViews(View view) {
        title = (TextView)view.findViewById(R.id.materialContentHead_titleTextView);
        price = (TextView)view.findViewById(R.id.material_content_header_price);
        diff = (TextView)view.findViewById(R.id.material_content_header_diff);
        percent = (TextView)view.findViewById(R.id.material_content_header_percent);
        time = (TextView)view.findViewById(R.id.material_content_header_timetxt);
    }

    private void bindRankViews(View view) {
        rankMonth = (TextView)view.findViewById(R.id.material_content_historyrank_m);
        rankQuarter = (TextView)view.findViewById(R.id.material_content_historyrank_q);
        rankHalfYear = (TextView)view.findViewById(R.id.material_content_historyrank_hy);
        rankYear = (TextView)view.findViewById(R.id.material_content_historyrank_y);
    }

    private void bindNoticeViews(View view) {
        higherThanInput = (EditText)view.findViewById(R.id.price_notice_higherThanEditText);
        lowerThanInput = (EditText)view.findViewById(R.id.price_notice_lowerThanEditText);
        higherThanSwitch = (SwitchCompat)view.findViewById(R.id.price_notice_higherThanSwitch);
        lowerThanSwitch = (SwitchCompat)view.findViewById(R.id.price_notice_lowerThanSwitch);
    }
}
