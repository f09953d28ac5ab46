/*
 * Turns an IndicatorPeriodList response into a map of series, keyed first by entity and then by
 * indicator, built lazily on first access. useEntity, fixed at construction, chooses the walk: by
 * group uuid with year and month points, or by company id with year and quarter points. Both walks
 * share the two get-or-create helpers. Each indicator value of each period becomes one PeriodValue
 * appended to its series, so series keep period-list order.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorPeriodList;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingData;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorValue;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 能/投/营指标.走勢 封裝相關邏輯
 */
public class AccountTrendingResult extends Resource<IndicatorPeriodList> {


  /**
   * The outer key is a group uuid or a company id, and the inner map goes from indicator id to
   * that indicator's series. The field is null until the first getTrendingMap call.
   */
  private Map<String, Map<Integer, IndicatorTrendingData>> trendingMap;
  private boolean useEntity;


  public AccountTrendingResult(boolean useEntity) {
    super(RequestType.GetAccountTrendingListResult);
    this.useEntity = useEntity;
  }

  /**
   * 根據主體鍵值取出指標資料
   */
  public List<IndicatorTrendingData> getTrendingList(String key) {
    // The key must be present in the map, because get returns null for an unknown key. The values
    // are copied into a new list in first-seen indicator order, so callers cannot change the
    // cached map through it.
    return new ArrayList<>(getTrendingMap().get(key).values());
  }

  public Map<String, Map<Integer, IndicatorTrendingData>> getTrendingMap() {
    // The map is built once and then reused. The result must therefore be set before the first
    // call, because a later result does not rebuild the map.
    if (trendingMap == null) {
      if (useEntity) {
        trendingMap = this.buildTrendingMapByPeriod();
      } else {
        trendingMap = this.buildTrendingMapByDate();
      }
    }

    return trendingMap;
  }

  private Map<String, Map<Integer, IndicatorTrendingData>> buildTrendingMapByPeriod() {

    Map<String, Map<Integer, IndicatorTrendingData>> map = new HashMap<>();

    ((IndicatorPeriodList) this.getResult()).getPeriodList().forEach(
        period -> period.getGroupList().forEach(group -> {
          // For example, two periods that each hold group A with indicator 5 yield {A: {5: [point
          // of period 1, point of period 2]}}.
          Map<Integer, IndicatorTrendingData> indicatorMap =
              getOrCreateIndicatorMap(map, group.getGroupUuid());

          // 把每實體的指標數值拉成列
          // 每個指標數值
          // 同指標趨勢資料獲取，如果沒有就新增
          group.getIndicatorList().forEach(indicatorNode -> {
            IndicatorTrendingData trending =
                getOrCreateTrendingData(indicatorMap, indicatorNode);

            // 每一期資料
            PeriodValue pv = new PeriodValue();
            // The point takes its year and month from the enclosing period and its value from the
            // indicator node.
            pv.setYear(String.valueOf(period.getYear()));
            pv.setValue(indicatorNode.getValue());
            pv.setMonth(String.valueOf(period.getMonth()));
            trending.getData().add(pv);
          });
        }));

    return map;

  }

  private Map<String, Map<Integer, IndicatorTrendingData>> buildTrendingMapByDate() {
    Map<String, Map<Integer, IndicatorTrendingData>> map = new HashMap<>();
    ((IndicatorPeriodList) this.getResult()).getPeriodList().forEach(
        period -> period.getCompanyList().forEach(group -> {
          Map<Integer, IndicatorTrendingData> indicatorMap =
              getOrCreateIndicatorMap(map, group.getCompanyId());

          group.getIndicatorList().forEach(indicatorNode -> {
            IndicatorTrendingData trending =
                getOrCreateTrendingData(indicatorMap, indicatorNode);
            // 每一季資料
            PeriodValue pv = new PeriodValue();
            pv.setYear(String.valueOf(period.getYear()));
            pv.setValue(indicatorNode.getValue());
            // Quarter takes the place of month here, and this walk does not set the point's month.
            pv.setQuarter(String.valueOf(period.getQuarter()));
            trending.getData().add(pv);
          });
        }));
    return map;
  }

  /**
   * 如果沒有同指標趨勢資料，就新增
   */
  private IndicatorTrendingData getOrCreateTrendingData(
      Map<Integer, IndicatorTrendingData> indicatorMap, IndicatorValue indicatorNode) {

    // Keyed by indicator id. Name and unit come from the first node seen for that id, and later
    // nodes only append data.
    IndicatorTrendingData trending = indicatorMap.get(indicatorNode.getIndicatorId());
    if (trending == null) {
      trending = new IndicatorTrendingData();
      trending.setIndicatorId(indicatorNode.getIndicatorId());
      trending.setIndicatorName(indicatorNode.getIndicatorName());
      trending.setUnit(indicatorNode.getUnit());
      trending.setData(new ArrayList<>());
      indicatorMap.put(trending.getIndicatorId(), trending);
    }

    return trending;
  }

  /**
   * 如果沒有主體的同指標資料列表，就新增
   */
  private Map<Integer, IndicatorTrendingData> getOrCreateIndicatorMap(
      Map<String, Map<Integer, IndicatorTrendingData>> map, String accountName) {
    Map<Integer, IndicatorTrendingData> indicatorMap = map.get(accountName);

    if (indicatorMap == null) {
      // LinkedHashMap keeps indicators in the order they first appear, and getTrendingList passes
      // that order on.
      indicatorMap = new LinkedHashMap<>();
      map.put(accountName, indicatorMap);
    }

    return indicatorMap;
  }


}
