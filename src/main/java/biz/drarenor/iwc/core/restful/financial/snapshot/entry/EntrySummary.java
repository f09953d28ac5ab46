package biz.drarenor.iwc.core.restful.financial.snapshot.entry;

/**
 *  儀表板長條圖子頁面的list item資料
 */
public interface EntrySummary {

    /**
     * 資料的更新時間
     */
    long getUpdateTime();

    /**
     * {@link Entry2#getName()}
     */
    String getName2();

    /**
     * {@link Entry2#getCode()}
     */
    String getCode();
}
