/*
 * Looks up, by id, the views of a sub-dimension screen and keeps them in public fields. These are
 * a swipe refresh layout, a sales-person section with its list and title, header title and value
 * text views, customer and product tab labels, and a RecyclerView. Header views use
 * subDimensionHeader ids and the rest use subDimensionFragment ids, so the given root must contain
 * both layouts.
 */
package biz.drarenor.iwc.bossattraction.v3.subdimension.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationDataTitleHolder;

public class SubDimensionViewHolder {

    public SwipeRefreshLayout refreshLayout;
    /**
     * Held as a plain View, without a cast, so the layout may use any view type for this section.
     */
    public View salesPersonLayout;
    public LinearLayout salesPersonListLayout;
    public TextView salesPersonListTitleTextView;
    /**
     * The three title views label the name, value and percent columns, and the matching value
     * views below hold the figures shown under them.
     */
    public TextView nameTitleTextView;
    public TextView valueTitleTextView;
    public TextView percentTitleTextView;
    public TextView nameTextView;
    public TextView valueTextView;
    public TextView percentTextView;
    /**
     * Held as a plain View; the two tab text views below are looked up separately from the same
     * root, not from this container.
     */
    public View tabLayout;
    public TextView tabCustomerTextView;
    public TextView tabProductTextView;
    public RecyclerView recyclerView;
    public OperationDataTitleHolder header;

    public SubDimensionViewHolder(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.subDimensionFragment_refreshLayout);
        salesPersonLayout = view.findViewById(R.id.subDimensionFragment_salesPersonLayout);
        salesPersonListLayout = (LinearLayout) view.findViewById(R.id.subDimensionFragment_salesPersonListLayout);
        salesPersonListTitleTextView = (TextView) view.findViewById(R.id.subDimensionFragment_salesPersonListTitleTextView);
        nameTitleTextView = (TextView) view.findViewById(R.id.subDimensionHeader_nameTitleTextView);
        valueTitleTextView = (TextView) view.findViewById(R.id.subDimensionHeader_valueTitleTextView);
        percentTitleTextView = (TextView) view.findViewById(R.id.subDimensionHeader_percentTitleTextView);
        nameTextView = (TextView) view.findViewById(R.id.subDimensionHeader_nameTextView);
        valueTextView = (TextView) view.findViewById(R.id.subDimensionHeader_valueTextView);
        percentTextView = (TextView) view.findViewById(R.id.subDimensionHeader_percentTextView);
        tabLayout = view.findViewById(R.id.subDimensionFragment_tabLayout);
        tabCustomerTextView = (TextView) view.findViewById(R.id.subDimensionFragment_tabCustomerTextView);
        tabProductTextView = (TextView) view.findViewById(R.id.subDimensionFragment_tabProductTextView);
        // The header holder is built from the same root view as every other field here.
        header = new OperationDataTitleHolder(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.subDimensionFragment_recyclerView);
    }
}
