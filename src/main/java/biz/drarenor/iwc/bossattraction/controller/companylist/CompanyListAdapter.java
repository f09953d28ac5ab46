/*
 * Adapter for the editable company list: it inflates a holder for each view type, passes item
 * moves from the touch callback into the stored item list, and relays drag start and end to its
 * own listener. Company and other rows register the adapter itself as their listener, so a drag
 * event travels from holder to adapter to the listener given at construction.
 */
package biz.drarenor.iwc.bossattraction.controller.companylist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.companylist.holder.CompanyViewHolder;
import biz.drarenor.iwc.bossattraction.controller.companylist.holder.OtherViewHolder;
import biz.drarenor.iwc.bossattraction.controller.companylist.holder.TitleViewHolder;
import biz.drarenor.iwc.bossattraction.ui.touch.DragStateListener;
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class CompanyListAdapter extends BaseInfoAdapter implements ItemMoveCallback.OnItemMoveListener, DragStateListener {
    private DragStateListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CompanyListAdapter(DragStateListener listener) {
        this.listener = listener;
    }

    /**
     * View type 0 gets a title row, 1 a company row and 2 an other row; the last two share one
     * layout and differ only by holder class, and any other view type returns null.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new TitleViewHolder(inflater.inflate(R.layout.country_company_list_item, parent, false));
                break;
            case 1:
                CompanyViewHolder companyHolder = new CompanyViewHolder(inflater.inflate(R.layout.drop_company_list_item, parent, false));
                // Registering the adapter lets this row's drag events reach onDragStart and
                // onDragEnd below.
                companyHolder.setListener(this);
                holder = companyHolder;
                break;
            case 2:
                OtherViewHolder otherHolder = new OtherViewHolder(inflater.inflate(R.layout.drop_company_list_item, parent, false));
                otherHolder.setListener(this);
                holder = otherHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Reached through ItemMoveCallback, which takes this adapter as its move listener; the
        // reorder is delegated to the base adapter's moveItem.
        moveItem(fromPosition, toPosition);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        // A null listener turns drag events into no-ops.
        if (listener != null) {
            listener.onDragStart(viewHolder);
        }
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (listener != null) {
            listener.onDragEnd(viewHolder);
        }
    }

    /**
     * Inserts the row at position; the controller refreshes the list afterwards.
     */
    public void addItem(int position, ItemInfo item) {
        getItems().add(position, item);
        // Redraws every row, not only the inserted one.
        notifyDataSetChanged();
    }
}
