/*
 * Gathers the combined operation page's views. These are a swipe refresh layout, a group image
 * list with an add button, the data list, a go-to-top button, and error and empty layouts. The
 * summary part is a PageNavigationViews built from the same root view.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;

public class CombinedOperationViewHolder {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView groupImageRecyclerView;
    public ImageButton addGroupImageButton;
    public RecyclerView dataRecyclerView;
    public ImageButton goTopImageButton;
    public View errorLayout;
    public View emptyLayout;
    public PageNavigationViews summaryHolder;

    public CombinedOperationViewHolder(View itemView) {
        refreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.combinedOperation_refreshLayout);
        groupImageRecyclerView = (RecyclerView)itemView. findViewById(R.id.combinedOperation_groupImageRecyclerView);
        // The field is an ImageButton though the id is named addGroupImageView; the cast needs the
        // layout element to be an ImageButton.
        addGroupImageButton = (ImageButton)itemView. findViewById(R.id.combinedOperation_addGroupImageView);
        dataRecyclerView = (RecyclerView) itemView.findViewById(R.id.combinedOperation_dataRecyclerView);
        goTopImageButton = (ImageButton) itemView.findViewById(R.id.combinedOperation_goTopImageButton);
        errorLayout = itemView.findViewById(R.id.combinedOperation_errorLayout);
        emptyLayout = itemView.findViewById(R.id.combinedOperation_emptyLayout);
        summaryHolder = new PageNavigationViews(itemView);
    }
}
