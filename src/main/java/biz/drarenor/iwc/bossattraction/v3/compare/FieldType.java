package biz.drarenor.iwc.bossattraction.v3.compare;

import biz.drarenor.iwc.bossattraction.R;

import java.util.LinkedHashMap;
import java.util.Map;

public enum FieldType {

    Date(R.string.date),
    Area(R.string.area),
    Customer(R.string.customer),
    Store(R.string.store),
    Department(R.string.department),
    Salesman(R.string.clerk),
    Product(R.string.product),
    OverdueAge(R.string.overdue_age);

    private int labelResId;

    FieldType(int labelResId) {
        this.labelResId = labelResId;
    }

    public int getLabelResId() {
        return labelResId;
    }

    /**
     * Unboxes the map value, so a type missing from the map throws NullPointerException; Store is
     * absent here.
     */
    public static int getContractIndex(FieldType type) {
        return CONTRACT_MAP.get(type);
    }

    public static int getCollectionIndex(FieldType type) {
        return COLLECTION_MAP.get(type);
    }

    public static int getRevenueIndex(FieldType type) {
        return REVENUE_MAP.get(type);
    }

    public static int getStoreIndex(FieldType type) {
        return STORE_MAP.get(type);
    }

    /**
     * Entries map a field type to an index per context; for example, in this map Customer gives 2
     * and Area gives 6. Insertion order is kept by the LinkedHashMap. Date is the day dimension
     * (DayDimension2, 1), as in the revenue map: the signed maintenance lists the month by day.
     */
    public static final Map<FieldType, Integer> CONTRACT_MAP = new LinkedHashMap<FieldType, Integer>() {{
        put(Date, 1);
        put(Customer, 2);
        put(Product, 3);
        put(Department, 4);
        put(Salesman, 5);
        put(Area, 6);
    }};

    /**
     * Only Date, Customer, Department and Salesman have collection indexes; others fail on lookup.
     */
    public static final Map<FieldType, Integer> COLLECTION_MAP = new LinkedHashMap<FieldType, Integer>() {{
        put(Date, 0);
        put(Customer, 1);
        put(Department, 2);
        put(Salesman, 3);
    }};

    public static final Map<FieldType, Integer> REVENUE_MAP = new LinkedHashMap<FieldType, Integer>() {{
        put(Date, 1);
        put(Customer, 2);
        put(Product, 3);
        put(Department, 4);
        put(Salesman, 5);
        put(Area, 6);
    }};

    /**
     * Store and Product exist only here and in some other maps; Product is 2 here but 3 in the
     * revenue map.
     */
    public static final Map<FieldType, Integer> STORE_MAP = new LinkedHashMap<FieldType, Integer>() {{
        put(Date, 0);
        put(Store, 1);
        put(Product, 2);
    }};
}
