/*
 * Binds one material row and switches it between a normal layout and an edit layout, based on the
 * selected flag that MaterialListAdapter sets from its simulation mode. In normal mode the row
 * shows price, change percent (colored by the sign of the change value) and date, and a tap posts
 * a StartFragmentAction that opens MaterialContentFragment. In edit mode the price parts are
 * hidden, and the delete button and drag handle post DeleteListItemEvent and StartDragEvent on the
 * shared bus. applyEditMode attaches and removes listeners so only the current mode's controls
 * respond. Drag callbacks tint the row's background.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.material.MaterialContentFragment;
import biz.drarenor.iwc.bossattraction.controller.materiallist.event.DeleteListItemEvent;
import biz.drarenor.iwc.bossattraction.controller.materiallist.event.StartDragEvent;
import biz.drarenor.iwc.bossattraction.controller.materiallist.holder.MaterialListItemHolder;
import biz.drarenor.iwc.bossattraction.controller.linkitem.LinkedAccountItem;
import biz.drarenor.iwc.bossattraction.ui.touch.DraggableHolder;
import biz.drarenor.iwc.bossattraction.settings.AmountFormatter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.math.BigDecimal;
import java.util.Date;

public class SettingItemHolder extends BaseViewHolder<LinkedAccountItem> implements DraggableHolder {

    private Context context;
    /**
     * Last bound item, kept so openDetail can read its account and items when a tap arrives later.
     */
    private LinkedAccountItem item;
    private MaterialListItemHolder itemHolder;

    public SettingItemHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        itemHolder = new MaterialListItemHolder(itemView);
    }

    @Override
    public void bindInfo(LinkedAccountItem item) {
        this.item = item;
        // Mode is applied before the text bind. Both branches set the same gravity, visibilities
        // and listeners, so a recycled holder never keeps the previous row's mode.
        this.applyEditMode(item.isSelected());
        this.bindItem(item.getAccount());
    }

    private void applyEditMode(boolean editMode) {
        if (editMode) {
            itemHolder.name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            itemHolder.priceLayout.setVisibility(View.GONE);
            itemHolder.percentLayout.setVisibility(View.GONE);
            itemHolder.deleteButton.setVisibility(View.VISIBLE);
            itemHolder.dragHandle.setVisibility(View.VISIBLE);

            itemHolder.deleteButton.setOnClickListener(deleteListener);
            itemHolder.dragHandle.setOnTouchListener(touchListener);
            // Row taps are cleared while editing, so tapping a row in edit mode does not open its
            // detail.
            itemView.setOnClickListener(null);
        } else {
            itemHolder.name.setGravity(Gravity.TOP | Gravity.LEFT);
            itemHolder.priceLayout.setVisibility(View.VISIBLE);
            itemHolder.percentLayout.setVisibility(View.VISIBLE);
            itemHolder.deleteButton.setVisibility(View.GONE);
            itemHolder.dragHandle.setVisibility(View.GONE);

            itemHolder.deleteButton.setOnClickListener(null);
            itemHolder.dragHandle.setOnTouchListener(null);
            itemView.setOnClickListener(clickListener);
        }
    }

    private void bindItem(MaterialPrice material) {
        itemHolder.name.setText(material.getMaterialName());
        // The BigDecimal price is converted to double before short formatting, so getMaterialPrice
        // must not return null.
        itemHolder.price.setText(DisplayFormat.formatShort(material.getMaterialPrice().doubleValue()));
        itemHolder.priceUnit.setText(AmountFormatter.formatUnitPair(material));
        itemHolder.percent.setText(DisplayFormat.formatSignedQuotedPercent(material.getChangePercent()));
        itemHolder.time.setText(formatDate(material.getSourceDate()));

        bindDiffColor(itemHolder, material);

        bindRemindIcon(item);
    }

    private void bindDiffColor(MaterialListItemHolder holder, MaterialPrice material) {
        // The sign of the change value picks the color. For example, 0.00 compares equal to ZERO
        // (compareTo ignores scale) and gets the neutral color, 1.5 gets the positive color, and
        // -0.3 the negative one.
        if (material.getChangeValue().compareTo(BigDecimal.ZERO) == 0) {
            holder.percent.setTextColor(ColorUtils.getColor(context, R.color.material_list_content));
        } else if (material.getChangeValue().compareTo(BigDecimal.ZERO) > 0) {
            holder.percent.setTextColor(positiveColor());
        } else {
            holder.percent.setTextColor(negativeColor());
        }
    }

    private int positiveColor() {
        return ColorUtils.getColor(context, R.color.material_diff_positive);
    }

    private int negativeColor() {
        return ColorUtils.getColor(context, R.color.material_diff_negative);
    }

    /**
     * The source date is read as epoch milliseconds, which is what the java.util.Date constructor
     * takes.
     */
    private String formatDate(long date) {
        return DisplayFormat.formatDateWithResource(context, new Date(date), R.string.monthrevenue_select_data_time);
    }

    private void bindRemindIcon(LinkedAccountItem item) {
        // Both branches set an image, so a recycled row never shows the previous row's icon.
        if (item.isLinked()) {
            itemHolder.remindIcon.setImageResource(R.mipmap.icon_remind_light);
        } else {
            itemHolder.remindIcon.setImageResource(R.mipmap.icon_remind);
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down action starts a drag, and it is consumed; other actions return false
            // and pass on.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                dispatchDrag();
                return true;
            }
            return false;
        }
    };

    private void dispatchDrag() {
        HolderRegistry.getSharedHolder().post(new StartDragEvent(this));
    }

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchDelete();
        }
    };

    private void dispatchDelete() {
        // The position is read at click time, so it reflects any earlier moves. RecyclerView
        // returns NO_POSITION while the holder's position is unknown.
        HolderRegistry.getSharedHolder().post(new DeleteListItemEvent(getAdapterPosition()));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openDetail();
        }
    };

    private void openDetail() {
        MaterialContentFragment fragment = MaterialContentFragment.newInstance(item.getAccount(), item.getItems());

        // Posted with an empty tag, unlike AddButtonHolder's named one.
        HolderRegistry.getSharedHolder().post(new StartFragmentAction("", fragment));
    }

    // ************************************************
    // Implements DraggableHolder
    // ************************************************
    @Override
    public void onDragStarted() {
        // A gray background marks the row being dragged; onDragCleared resets it to transparent.
        itemView.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
    }

    @Override
    public void onDragCleared() {
        itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public boolean canDropOn(RecyclerView.ViewHolder holder) {
        // Returns true for every target holder, so this row sets no limit on where it may be
        // dropped.
        return true;
    }
}
