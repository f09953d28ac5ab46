/*
 * Row model for the actual-value list: a label, a raw amount string, an opaque data object passed
 * back on click, and an int highlight value that selects the row background. The amount is
 * formatted only when it is read.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class ActualValueItem implements ItemInfo{
    private String name, amount;
    private Object data;
    int highlight;

    public ActualValueItem(String name, String amount, Object dataObject,int highlight) {
        this.name = name;
        this.amount = amount;
        this.data = dataObject;
        this.highlight=highlight;
    }

    public int getHighlight(){
        return highlight;
    }

    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getFormattedAmount() {
        // A null amount shows as a dash and never reaches the formatter.
        if (amount == null) {
            return "-";
        }
        return DisplayFormat.formatAutoUnitString(amount);
    }

    @Override
    public int getItemViewType() {
        // Always view type 0, which the adapter maps to ActualValueViewHolder.
        return 0;
    }
}
