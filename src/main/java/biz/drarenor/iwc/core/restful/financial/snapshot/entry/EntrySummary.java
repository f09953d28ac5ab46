package biz.drarenor.iwc.core.restful.financial.snapshot.entry;

/**
 *  儀表板長條圖子頁面的list item資料
 */
public interface EntrySummary {

    /**
     * 該類型的資料量
     */
    long canShowLoading();

    /**
     * {@link Entry2#getName()}
     */
    String getName2();

    /**
     * {@link Entry2#getCode()}
     */
    String getCode();
}
