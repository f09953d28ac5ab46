package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期明細
 *
 * - "value": 每一個「日」加總後的「月」金額總和
 - "month": 對應的「月份」
 - "year": 對應的「年份」
 - "updateTime": 用於判斷客戶端資料是否需要更新
 - "target": 這一個「月」的目標金額（可能會是'-'）
 - "detailList": [第一層] 編號、名稱與金額總和的一維陣列，每個物件各有「日」與「金額總和」，若無值則為空陣列
 * Restful Entity (Response Data)
 */

public class DayDimension extends BaseSnapshotEntry implements EntryHolder {

    @SerializedName(value = "detailList")
    private List<DayEntry> detailList;

    /**
     * Never returns null. A missing list yields a fresh empty list, and adding to that list does
     * not change this object.
     */
    @Override
    public List<DayEntry> getEntries() {
        if (detailList == null) {
            return new ArrayList<DayEntry>();
        }

        return this.detailList;
    }

}
