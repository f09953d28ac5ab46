/*
 * Creates row view holders for a two-kind list and reads names back from its checked rows. View
 * type 0 inflates a tip row and type 1 a selectable item row, and the rows come from the base
 * adapter's getItems. Both name getters scan the same items and keep only checked PurchaseItem
 * entries, split by their group-mode flag.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.purchase.model.PurchaseItem;
import biz.drarenor.iwc.bossattraction.v3.purchase.viewholder.PurchaseViewHolder;
import biz.drarenor.iwc.bossattraction.v3.purchase.viewholder.RetainTipViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class RetainMemberAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public RetainMemberAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 gives a tip row and type 1 a selectable row; any other type falls through and
        // returns null.
        switch (viewType) {
            case 0:
                return new RetainTipViewHolder(
                        inflater.inflate(R.layout.retain_group_member_tip_item, parent, false));
            case 1:
                return new PurchaseViewHolder(
                        inflater.inflate(R.layout.retain_group_member_select_item, parent, false));
        }
        return null;
    }

    /**
     * Subtitles of the checked items that are in group mode.
     */
    public List<String> getSelectedNames() {
            return collectNames(true);
    }

    /**
     * Subtitles of the checked items that are not in group mode; an unchecked item never appears
     * in either list.
     */
    public List<String> getUnselectedNames() {
        return collectNames(false);
    }

    /**
     * An item is kept when it is checked and its group mode equals the selected argument; for
     * example, a checked item with group mode off goes only to the unselected list. Entries that
     * are not PurchaseItem, such as tip rows, are skipped, and no items gives an empty list.
     */
    private List<String> collectNames(boolean selected) {
        List<String> result = new ArrayList<>();
        Object obj;
        for (Object item : getItems()) {
            if (!(item instanceof PurchaseItem)) {
                continue;
            }
            obj = (PurchaseItem) item;
            if (((PurchaseItem) obj).isChecked() && (selected && ((PurchaseItem) obj).isGroupMode()
                    || (!selected && !((PurchaseItem) obj).isGroupMode()))) {
                result.add(((PurchaseItem) obj).getSubtitle());
            }
        }
        return result;
    }
}
