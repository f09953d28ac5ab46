package biz.drarenor.iwc.bossattraction.controller.linkitem;

import java.util.List;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialThreshold;

/**
 * One material row of the material list: the material's price and the user's price alerts. The
 * row is linked when an enabled alert exists for this material; selected marks edit mode.
 */
public class LinkedAccountItem implements ItemInfo {
    private MaterialPrice account;
    private List<MaterialThreshold> items;
    private boolean linked;
    /**
     * selected starts false, so a new row is never in edit mode.
     */
    private boolean selected;

    /**
     * items may be null or empty, and the row then stays unlinked. One enabled threshold whose
     * commodity id equals this material's id is enough. Disabled thresholds never link.
     */
    public LinkedAccountItem(MaterialPrice account, List<MaterialThreshold> items) {
        this.account = account;
        this.items = items;
        if (items != null) {
            for (MaterialThreshold threshold : items) {
                // The null check comes before equals. A threshold without a commodity id is
                // skipped, and a null material id simply matches nothing.
                if (threshold.isEnabled() && threshold.getCommodityId() != null
                        && threshold.getCommodityId().equals(account.getMaterialId())) {
                    linked = true;
                    break;
                }
            }
        }
    }

    public MaterialPrice getAccount() {
        return account;
    }

    public List<MaterialThreshold> getItems() {
        return items;
    }

    public boolean isLinked() {
        return linked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemViewType() {
        // MaterialListAdapter's material row type.
        return 1;
    }
}
