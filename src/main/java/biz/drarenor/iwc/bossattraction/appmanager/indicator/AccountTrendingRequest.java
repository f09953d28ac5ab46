/*
 * Wraps an account trending query as a flagged request of type GetAccountTrendingList, built from
 * either an IndicatorTrendingRequest or an IndicatorRequest. The constructor you call sets
 * usesEntity, and every getter after that reads from the matching source object. Only one of
 * trendingEntity and trendingParam is set. getData folds both key sets and the four range values
 * into one integer.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingRequest;
import lombok.Getter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountTrendingRequest extends FlaggedResult {

  /**
   * True when built from the IndicatorTrendingRequest. It picks the source object for every range
   * getter and for getIndicatorIds.
   */
  private boolean usesEntity;
  private IndicatorTrendingRequest trendingEntity;
  private IndicatorRequest trendingParam;
  @Getter
  private Set<String> accountKeys = new HashSet<>();
  @Getter
  private Set<String> compareKeys = new HashSet<>();
  @Getter
  private String accountId;


  public AccountTrendingRequest(String accountId, IndicatorTrendingRequest trendingEntity,
      boolean onlyFirst) {
    super(RequestType.GetAccountTrendingList, onlyFirst);
    this.accountId = accountId;
    this.trendingEntity = trendingEntity;
    this.usesEntity = true;

    // Only group uuids are collected here, and compareKeys stays empty for this constructor.
    trendingEntity.getGroupUuidList().forEach(ref -> {

      this.accountKeys.add(ref.getGroupUuid());
    });
  }

  public AccountTrendingRequest(String accountId, IndicatorRequest trendingParam,
      boolean onlyFirst) {
    super(RequestType.GetAccountTrendingList, onlyFirst);
    this.accountId = accountId;
    this.trendingParam = trendingParam;
    this.usesEntity = false;

    // Holds a copy of the id list, so later edits to trendingParam's list do not change the keys.
    // accountKeys stays empty on this path.
    this.compareKeys = new HashSet<>(trendingParam.getPublicCompanyIdList());

  }

  private String accountKeysHash() {
    return String.valueOf(accountKeys.hashCode());
  }

  private String compareKeysHash() {
    return String.valueOf(compareKeys.hashCode());
  }


  public boolean isUsesEntity() {
    return usesEntity;
  }

  public IndicatorTrendingRequest getTrendingEntity() {
    return trendingEntity;
  }

  public IndicatorRequest getTrendingParam() {
    return trendingParam;
  }

  /**
   * Category ids win whenever the source has any. A null or empty category list falls back to the
   * indicator ids.
   */
  public List<Integer> getIndicatorIds() {
    if (usesEntity) {
      if (trendingEntity.getCategoryIds() == null || trendingEntity.getCategoryIds().isEmpty()) {
        return trendingEntity.getIndicatorIds();
      } else {
        return trendingEntity.getCategoryIds();
      }
    } else {
      if (trendingParam.getCategoryIds() == null || trendingParam.getCategoryIds().isEmpty()) {
        return trendingParam.getIndicatorIds();
      } else {
        return trendingParam.getCategoryIds();
      }
    }
  }

  public int getRangeStart() {
    if (this.isUsesEntity()) {
      return trendingEntity.getStartYear();

    } else {
      return trendingParam.getStartYear();

    }
  }

  public int getRangeEnd() {
    if (this.isUsesEntity()) {
      return trendingEntity.getStartMonth();
    } else {
      return trendingParam.getStartQuarter();
    }
  }

  public int getRangeCount() {
    if (this.isUsesEntity()) {
      return trendingEntity.getEndYear();
    } else {
      return trendingParam.getEndYear();
    }

  }

  public int getRangeOffset() {
    if (this.isUsesEntity()) {
      return trendingEntity.getEndMonth();
    } else {
      return trendingParam.getEndQuarter();
    }
  }


  /**
   * The parts are joined with no separator and the text is hashed. For example, both key sets
   * empty (set hash 0) and range values 1, 2, 3, 4 give the hash of
   * "GetAccountTrendingListEvent001234".
   */
  @Override
  public Object getData() {
    return ("GetAccountTrendingListEvent" + accountKeysHash() + this.compareKeysHash() +
        this.getRangeStart() + this.getRangeEnd() + this.getRangeCount()
        + this.getRangeOffset()).hashCode();
  }


}
