/*
 * Enum of snapshot kinds, each pairing a string resource for its label with a numeric value.
 */
package biz.drarenor.iwc.bossattraction.network.model.usersetting;

import biz.drarenor.iwc.bossattraction.R;

public enum SnapshotType {
    /**
     * Declaration order differs from value order (Overdue is 2 but is declared fourth), so
     * ordinal() cannot stand in for getValue().
     */
    Contract(R.string.signed, 1),
    Profit(R.string.shipment, 3),
    Collection(R.string.receipt, 4),
    Overdue(R.string.receivable_condition, 2),
    Produce(R.string.produce, 5),
    Stock(R.string.stock, 6),
    Store(R.string.store_setting_name, 7);

    private int labelResId;
    private int value;

    SnapshotType(int resId, int value) {
        this.labelResId = resId;
        this.value = value;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getValue() {
        return value;
    }

    /**
     * Case-sensitive match against constant names: "Profit" gives true, while "profit" and null
     * give false.
     */
    public static boolean containsName(String name) {
        SnapshotType[] types = SnapshotType.values();
        for (SnapshotType type : types) {
            if (type.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
