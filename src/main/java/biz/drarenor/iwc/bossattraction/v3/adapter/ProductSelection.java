/*
 * Holds a list of FieldType choices and the current one, reports view type 4, and pushes every
 * change to at most one SelectionListener.
 */
package biz.drarenor.iwc.bossattraction.v3.adapter;

import java.util.List;

import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class ProductSelection implements ItemInfo {

    private List<FieldType> products;
    private FieldType selected;

    private SelectionListener listener;

    public ProductSelection(List<FieldType> products) {
        this.products = products;
        // The first entry becomes the initial selection, so an empty list throws
        // IndexOutOfBoundsException; no listener exists yet, so this choice is never announced.
        selected = products.get(0);
    }

    public List<FieldType> getProducts() {
        return products;
    }

    public void setSelected(FieldType selected) {
        this.selected = selected;
        if (listener != null) {
            listener.onSelected(this.selected);
        }
    }

    public boolean isSelected(FieldType field) {
        // Compares by reference, so only the same instance matches and equals() is not consulted.
        return selected == field;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public FieldType getSelected() {
        return selected;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    public interface SelectionListener {
        void onSelected(FieldType field);
    }
}
