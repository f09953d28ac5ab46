/*
 * Adds to DimensionEntry a settable type name and a read-only type code for chart data.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entry;

/**
 * 圖形的資料介面
 */
public interface Entry2 extends DimensionEntry {
    /**
     * 類型名稱
     */
    String getName();

    void setName(String name);

    /**
     * 類型代號
     */
    String getCode();

}
