/*
 * Gathers the views of the signed overview screen from one root view. The currency-select header
 * and the empty-compare block are holders of their own, built from that same root. The rest are
 * found by id: the app bar, the pull-to-refresh wrapper and main list, a category area, a root
 * layout, an arrow image, and loading views for the whole page and for the content area.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.holder;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.CurrencySelectHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class SignedOverviewHolder {

    public CurrencySelectHolder header;
    public OperationEmptyHolder compareView;

    public AppBarLayout appLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public View categoryLayout;
    public View rootLayout;
    public ImageView arrowImage;

    public View pageLoadingView;
    public View contentLoadingView;

    public SignedOverviewHolder(View view) {
        // Both sub-holders receive the whole root view rather than a child of it.
        header = new CurrencySelectHolder(view);
        compareView = new OperationEmptyHolder(view);

        appLayout = view.findViewById(R.id.signedOverviewFragment_appLayout);
        refreshLayout = view.findViewById(R.id.signedOverviewFragment_refreshLayout);
        recyclerView = view.findViewById(R.id.signedOverviewFragment_recyclerView);

        categoryLayout = view.findViewById(R.id.sighedOverviewFragment_categoryLayout);
        rootLayout = view.findViewById(R.id.internalOperationOverview_rootLayout);
        arrowImage = view.findViewById(R.id.operationDataTitle_arrowTextView);

        pageLoadingView = view.findViewById(R.id.signedOverviewFragment_pageLoadingView);
        contentLoadingView = view.findViewById(R.id.signedOverviewFragment_contentLoadingView);
    }

}
