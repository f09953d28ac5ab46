/*
 * Shows the name and code of one favorite company and passes its two controls on to a
 * DragStateListener. Subclasses only supply the company from their own item type through
 * getCompany. bindInfo keeps the bound item so that canDropOn can compare sections later. Until
 * setListener is called, taps on the delete button and touches on the handle do nothing.
 */
package biz.drarenor.iwc.bossattraction.controller.companylist.holder;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.companylist.item.ListItem;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.ui.touch.DragStateListener;
import biz.drarenor.iwc.bossattraction.ui.touch.DraggableHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * Company row (drop_company_list_item) with a drag handle and a delete button. Touching the handle
 * starts a drag; the delete button ends the row through the listener, which removes it. A row can
 * only be dropped on a row of the same section.
 */
public abstract class CompanyRowHolder<T extends ListItem> extends BaseViewHolder<T> implements DraggableHolder {
    private TextView nameTextView;
    private TextView codeTextView;
    private View deleteButton;
    private View dragHandle;
    /**
     * Null until setListener is called; both control handlers check it, so a row bound without a
     * listener does nothing.
     */
    private DragStateListener listener;
    /**
     * The last item passed to bindInfo; it is null before the first bind, and canDropOn then
     * returns false.
     */
    private T item;

    public CompanyRowHolder(View itemView) {
        super(itemView);
        nameTextView = (TextView) itemView.findViewById(R.id.dropCompanyListItem_nameTextView);
        codeTextView = (TextView) itemView.findViewById(R.id.dropCompanyListItem_codeTextView);
        deleteButton = itemView.findViewById(R.id.dropCompanyListItem_deleteImageView);
        dragHandle = itemView.findViewById(R.id.dropCompanyListItem_dragImageView);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Deleting goes through the drag-end callback, so what a delete does is up to
                    // the listener's onDragEnd.
                    listener.onDragEnd(CompanyRowHolder.this);
                }
            }
        });
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a drag, and returning true consumes it; moves and the
                // release return false and go to other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onDragStart(CompanyRowHolder.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(DragStateListener listener) {
        this.listener = listener;
    }

    protected abstract FavoriteCompany getCompany(T item);

    @Override
    protected void bindInfo(T info) {
        item = info;
        FavoriteCompany company = getCompany(info);
        nameTextView.setText(company.getDisplayName());
        codeTextView.setText(company.getDisplayCode());
    }

    @Override
    public boolean canDropOn(RecyclerView.ViewHolder holder) {
        // Both rows must be bound company rows with equal sections, so a title row or an unbound
        // row is never a drop target. For example, a China company can't be dropped among Taiwan
        // companies.
        return holder instanceof CompanyRowHolder && item != null
                && ((CompanyRowHolder) holder).item != null
                && ((CompanyRowHolder) holder).item.getSection() == item.getSection();
    }

    @Override
    public void onDragStarted() {
        itemView.setAlpha(0.7f);
    }

    @Override
    public void onDragCleared() {
        itemView.setAlpha(1f);
    }
}
