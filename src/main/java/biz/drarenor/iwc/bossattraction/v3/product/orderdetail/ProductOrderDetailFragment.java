/*
 * Shows one overdue production order: newInstance puts the order into the arguments, onCreate
 * builds the list adapter, onCreateView the holder, and onActivityCreated reads the order back,
 * fills the number field and hands the adapter a freshly built list of ten name/value rows.
 * Missing text, dates and quantities are shown as "-". The fragment shows the up arrow and the tab
 * bar but names no tab of its own.
 */
package biz.drarenor.iwc.bossattraction.v3.product.orderdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.nameValue.holder.NameValueViewHolder;
import biz.drarenor.iwc.bossattraction.v3.nameValue.info.NameValueViewInfo;
import biz.drarenor.iwc.bossattraction.v3.produce.orderdetail.ProduceOrderDetailHolder;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOverdueEntity;
import biz.drarenor.iwc.core.util.DataFormatUtil;

/**
 * Detail of one overdue production order, opened from an overdue row: the order number on top and
 * one name/value row for each field of the order.
 */
public class ProductOrderDetailFragment extends BaseToolbarFragment {

    /**
     * The same key writes the order in newInstance and reads it in getOrder.
     */
    private static final String ORDER_ARGUMENT_KEY = "ORDER_ARGUMENT_KEY";

    private ProduceOrderDetailHolder views;
    private FactoryAdapter<ItemInfo> adapter;

    /**
     * The order travels in the arguments, so the screen can be rebuilt after recreation.
     */
    public static ProductOrderDetailFragment newInstance(ProductOverdueEntity entity) {
        Bundle args = new Bundle();
        args.putParcelable(ORDER_ARGUMENT_KEY, entity);
        ProductOrderDetailFragment fragment = new ProductOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on the arguments set by newInstance, the one place the order is put in.
     */
    private ProductOverdueEntity getOrder() {
        return getArguments().getParcelable(ORDER_ARGUMENT_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NameValueViewHolder rows inflate the order info item layout. Built in onCreate, which
        // runs once per fragment instance, so a rebuilt view reuses the same adapter.
        Map<Class<?>, Integer> layouts = new HashMap<>();
        layouts.put(NameValueViewHolder.class, R.layout.produce_order_detail_info_item);
        adapter = new FactoryAdapter<>(activity, layouts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.produce_order_detail_fragment, container, false);
        views = new ProduceOrderDetailHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(activity.getString(R.string.produce_order_detail));
        // The holder from onCreateView is in place by now, so the list can be wired before the
        // rows are added.
        setupRecyclerView();
        bindOrder(getOrder());
    }

    private void setupRecyclerView() {
        // The list's size does not follow its content, so adding rows need not re-measure it.
        views.recyclerView.setHasFixedSize(true);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        views.recyclerView.setAdapter(adapter);
    }

    private void bindOrder(ProductOverdueEntity order) {
        // The order number is the item number, as on the overdue list row.
        views.numberTextView.setText(order.getItemNo() == null ? "-" : order.getItemNo());
        // Clearing first keeps the rows from doubling when a rebuilt view runs onActivityCreated
        // again with the same adapter.
        adapter.clearItems();
        adapter.addItems(buildRows(order));
    }

    private List<ItemInfo> buildRows(ProductOverdueEntity order) {
        // A null unit becomes empty, so a quantity ends with a bare space instead of the word
        // null.
        String unit = order.getUnit() == null ? "" : order.getUnit();
        List<ItemInfo> rows = new ArrayList<>();
        rows.add(new NameValueViewInfo(activity.getString(R.string.customer), orDash(order.getCustomerAbbr())));
        rows.add(new NameValueViewInfo(activity.getString(R.string.product), orDash(order.getItemName())));
        rows.add(new NameValueViewInfo(activity.getString(R.string.produce_order_status),
                ContextUtils.describeProductionStatus(activity, order.getStatusCode())));
        rows.add(new NameValueViewInfo(activity.getString(R.string.production_line), orDash(order.getProductionLineName())));
        rows.add(new NameValueViewInfo(activity.getString(R.string.expected_start_date), formatDate(order.getExpStartDay())));
        rows.add(new NameValueViewInfo(activity.getString(R.string.actual_start_date), formatDate(order.getActualStartDay())));
        rows.add(new NameValueViewInfo(activity.getString(R.string.expected_finish_date), formatDate(order.getExpFinishDay())));
        // The count is always shown as is, joined with the day unit: 3 gives "3 " followed by the
        // unit text, and 0 is shown too.
        rows.add(new NameValueViewInfo(activity.getString(R.string.overdue_days),
                order.getOverdueDays() + " " + activity.getString(R.string.unit_in_days)));
        rows.add(new NameValueViewInfo(activity.getString(R.string.estimated_production),
                formatQuantity(order.getEstProduction(), unit)));
        rows.add(new NameValueViewInfo(activity.getString(R.string.unfinished_quantity),
                formatQuantity(order.getNonProduction(), unit)));
        return rows;
    }

    /**
     * Null and empty both give "-"; anything else is shown unchanged.
     */
    private static String orDash(String value) {
        return value == null || value.isEmpty() ? "-" : value;
    }

    /**
     * Only a non-empty value reaches addDateSlash; null or empty gives "-".
     */
    private static String formatDate(String compactDate) {
        return compactDate == null || compactDate.isEmpty() ? "-" : DataFormatUtil.addDateSlash(compactDate);
    }

    private static String formatQuantity(java.math.BigDecimal value, String unit) {
        // A null amount gives "-" with no unit; otherwise the formatted amount, a space and the
        // unit.
        return value == null ? "-" : DataFormatUtil.formatCurrency(value) + " " + unit;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTabVisible() {
        // The tab bar stays visible even though the fragment reports no tab id and no tab.
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}
