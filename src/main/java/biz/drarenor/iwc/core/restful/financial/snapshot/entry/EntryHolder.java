package biz.drarenor.iwc.core.restful.financial.snapshot.entry;

import java.util.List;

/**
 *  儀表板長條圖子頁面的list, 需提供一個 List<? extends Entry2>
 */
public interface EntryHolder {


    /**
     * Implementations supply the entries shown as the bar chart sub-page list.
     */
    List<? extends Entry2> getEntries();

}
