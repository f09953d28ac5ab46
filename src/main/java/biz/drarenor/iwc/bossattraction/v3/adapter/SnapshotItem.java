/*
 * Adapts one ProductDetail into a row of view type 0, exposing its day, customer name and value as
 * display strings, with the value passed through DisplayFormat's currency formatting.
 */
package biz.drarenor.iwc.bossattraction.v3.adapter;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class SnapshotItem implements ItemInfo {
    private ProductDetail snapshot;
    private int position;

    public SnapshotItem(ProductDetail snapshot, int position) {
        this.snapshot = snapshot;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public ProductDetail getSnapshot() {
        return snapshot;
    }

    public String getCodeText() {
        // The day is converted with String.valueOf, so whatever getDay returns is shown in its
        // plain text form.
        return String.valueOf(snapshot.getDay());
    }

    public String getNameText() {
        return snapshot.getCustomerName();
    }

    public String getAmountText() {
        return DisplayFormat.formatCurrencyString(snapshot.getValue());
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
