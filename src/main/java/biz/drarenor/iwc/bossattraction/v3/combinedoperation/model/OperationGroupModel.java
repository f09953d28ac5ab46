/*
 * Holds the data for one category card: an AmountItem for the group total, the GroupSnapshotItems
 * used for rows and slices, and an integer category. Header texts come from a SnapshotFormatter
 * built once from the amount, and getItemClass maps the model to OperationGroupViewHolder. The
 * title, background and text-colour resources are set after construction through setters.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.AmountItem;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.GroupSnapshotItem;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder.OperationGroupViewHolder;
import biz.drarenor.iwc.bossattraction.v3.snapshot.format.SnapshotFormatter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

import java.math.BigDecimal;
import java.util.List;

public class OperationGroupModel implements ItemInfo {
    private AmountItem amount;
    private List<GroupSnapshotItem> items;
    private SnapshotFormatter formatter;

    /**
     * These resource ids start at 0, which is not a valid resource, so the three setters must be
     * called before the holder binds.
     */
    private int backgroundResId;
    private int textColorResId;
    private int titleResId;
    private int category;

    public OperationGroupModel(AmountItem amount, List<GroupSnapshotItem> items, int category) {
        this.amount = amount;
        this.items = items;
        this.category = category;
        this.formatter = new SnapshotFormatter(amount);
    }

    @Override
    public Class<?> getItemClass() {
        return OperationGroupViewHolder.class;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle(Context context) {
        return context.getString(titleResId);
    }

    public int getBackgroundRes() {
        return backgroundResId;
    }

    public int getTextColor(Context context) {
        return context.getResources().getColor(textColorResId);
    }

    public String getName() {
        return formatter.getValue();
    }

    public String getLimitText() {
        return formatter.getTarget();
    }

    public BigDecimal getTotal() {
        // A null goBack value becomes zero. OperationGroupViewHolder then divides by zero, so
        // every row's percentage falls back to "0".
        if(amount.goBack() == null) {
            return BigDecimal.ZERO;
        } else {
            return amount.goBack();
        }
    }

    /**
     * Returns the held list itself, and the holder writes each item's percentage into it during
     * bind.
     */
    public List<GroupSnapshotItem> getItems() {
        return items;
    }

    public String getAmountText() {
        return formatter.getRatioText();
    }

    public void setTitleRes(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setBackgroundRes(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setTextColorRes(int textColorResId) {
        this.textColorResId = textColorResId;
    }
}
