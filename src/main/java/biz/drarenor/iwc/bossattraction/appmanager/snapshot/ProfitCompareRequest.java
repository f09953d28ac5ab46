/*
 * Request tagged GetProfitCompare that holds a compare key and a YearFilter with the two years to
 * compare.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.YearFilter;

import java.util.ArrayList;
import java.util.List;

public class ProfitCompareRequest extends FlaggedResult {
  private String compareKey;
  private YearFilter profitInfo;

  /**
   * The year list holds now first and compare second. For example, now 5 and compare 4 give [5,
   * 4].
   */
  public ProfitCompareRequest(boolean isSuccess, String compareKey, final int now, final int compare) {
    super(RequestType.GetProfitCompare, isSuccess);
    this.compareKey = compareKey;

    profitInfo = new YearFilter();
    List<Integer> year = new ArrayList<>();
    year.add(now);
    year.add(compare);
    profitInfo.setYear(year);
  }

  public YearFilter getProfitInfo() {
    return profitInfo;
  }

  public String getCompareKey() {
    return compareKey;
  }
}
