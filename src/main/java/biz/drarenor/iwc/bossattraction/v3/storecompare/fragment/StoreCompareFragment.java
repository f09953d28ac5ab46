/*
 * Binds a ProductSelection to a horizontal RecyclerView of StatusItem entries, one per product,
 * each carrying whether that product is selected. bind attaches a layout manager and a
 * DataCategoryAdapter, fills the list, then registers itself as the selection listener. Each later
 * onSelected call rebuilds the whole list from the same stored ProductSelection.
 */
package biz.drarenor.iwc.bossattraction.v3.storecompare.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.adapter.ProductSelection;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.DataCategoryAdapter;
import biz.drarenor.iwc.bossattraction.v3.items2.StatusItem;
import biz.drarenor.iwc.bossattraction.v3.signed.holder.RecyclerViewHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StoreCompareFragment extends BaseViewHolder<ProductSelection> implements ProductSelection.SelectionListener {

    private RecyclerViewHolder views;
    private LinearLayoutManager layoutManager;
    private ProductSelection compareData;
    private DataCategoryAdapter adapter;

    public StoreCompareFragment(View view) {
        super(view);
        views = new RecyclerViewHolder(view);
    }

    @Override
    public void bind(ProductSelection data) {
        compareData = data;
        // The layout manager and adapter are attached only when the RecyclerView has none, so
        // binding again keeps the instances already in place instead of replacing them.
        if (views.recyclerView.getLayoutManager() == null) {
            if(layoutManager == null) layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            views.recyclerView.setLayoutManager(layoutManager);
        }
        if (views.recyclerView.getAdapter() == null) {
            if(adapter == null) adapter = new DataCategoryAdapter(getContext(), R.drawable.selector_oval_stroke_greyb3_bg_white_press_yellow00, R.color.text_selector_grey88_white);
            views.recyclerView.setAdapter(adapter);
        }
        // The list is filled before the listener is registered, so the first display does not wait
        // for a selection event.
        updateList();
        data.setListener(this);
    }

    private void updateList() {
        // The adapter is created only in bind, so an onSelected call that arrives before bind does
        // nothing here.
        if (compareData == null || adapter == null) return;
        // Clearing first and then adding every product is a full rebuild, so each product appears
        // once with its current isSelected flag.
        adapter.clear();
        List list = new ArrayList<>();
        for (FieldType item : compareData.getProducts()) {
            list.add(new StatusItem(item, compareData.isSelected(item)));
        }
        adapter.addAll(list);
    }

    @Override
    public void onSelected(FieldType category) {
        // The category argument is not used; any selection change rebuilds all items so every flag
        // matches the selection.
        updateList();
    }

}
