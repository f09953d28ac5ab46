/*
 * Shows a horizontal list of selectable products inside one row and redraws it whenever the
 * selection changes. bind stores the ProductSelection, sets up a layout manager and a
 * DataCategoryAdapter once, and rebuilds the items from the selection. It then registers this
 * holder as the selection's listener, so onSelected rebuilds the same list.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.DataCategoryAdapter;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.items2.StatusItem;
import biz.drarenor.iwc.bossattraction.v3.signed.holder.RecyclerViewHolder;
import biz.drarenor.iwc.bossattraction.v3.adapter.ProductSelection;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OperationDataListHolder extends BaseViewHolder<ProductSelection> implements ProductSelection.SelectionListener {
    private RecyclerViewHolder views;
    private LinearLayoutManager layoutManager;
    private ProductSelection data;
    private DataCategoryAdapter adapter;

    public OperationDataListHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.recycle_vew_item, parent, false));
    }

    public OperationDataListHolder(View view) {
        super(view);
        views = new RecyclerViewHolder(view);

    }

    @Override
    public void bind(ProductSelection data) {
        this.data = data;
        // The layout manager and adapter are created once per holder and installed only when the
        // RecyclerView has none, so rebinding a recycled holder keeps both and only replaces the
        // items.
        if (views.recyclerView.getLayoutManager() == null) {
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            }
            views.recyclerView.setLayoutManager(layoutManager);
        }
        if (views.recyclerView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new DataCategoryAdapter(getContext(),
                        R.drawable.selector_oval_stroke_greyb3_bg_white_press_bluefff,
                        R.color.text_selector_grey88_white
                );
            }
            views.recyclerView.setAdapter(adapter);
        }

        buildList();
        data.setListener(this);
    }

    private void buildList() {
        // Returns without change before bind has run, or when the RecyclerView already had another
        // adapter so this field stayed null.
        if(data == null || adapter == null) return;

        // The whole list is cleared and rebuilt on every call, one StatusItem per product with its
        // current selected flag.
        adapter.clear();
        List<StatusItem> items = new ArrayList<>();
        for(FieldType product : data.getProducts()) {
            items.add(new StatusItem(product, data.isSelected(product)));
        }

        adapter.addAll(items);
    }

    @Override
    public void onSelected(FieldType product) {
        buildList();
    }
}
