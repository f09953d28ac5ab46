/*
 * Cache task for a page of root indicators, stored as JSON and parsed as an IndicatorListResponse.
 * Besides target, code and paging, the constructor derives indicatorName from the panel type
 * matching the indicator code. The full and prefix keys include all five parts. The partial key
 * keeps only target and indicatorName, so it groups every page and code that maps to the same
 * board.
 */
package biz.drarenor.iwc.bossattraction.cache.task.monitor;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MonitorRootIndicatorList extends JsonCachedTask<IndicatorListResponse> {

    private static final String key = RequestType.MONITOR_ROOT_INDICATOR_LIST.name();

    /**
     * Defaults to "" and stays that way when the code matches no panel type, so such keys carry an
     * empty name part.
     */
    private String indicatorName = "";

    private String target;

    private String indicatorCode;

    private String page;

    private String pageSize;

    public MonitorRootIndicatorList(String target, String indicatorCode, int page, int pageSize) {
        this.target = target;
        this.indicatorCode = indicatorCode;
        this.page = String.valueOf(page);
        this.pageSize = String.valueOf(pageSize);

        // Looks up the panel type for the indicator code and, if one is found, uses its board id
        // as the name.
        PanelType panelType = PanelType.fromMenuId(indicatorCode);
        if (panelType != null) {
            this.indicatorName = panelType.getBoardId();
        }
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(key, this.target, this.indicatorName, this.indicatorCode,
                                  this.page, this.pageSize);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(key, this.target, this.indicatorName, this.indicatorCode,
                                      this.page, this.pageSize);
    }

    @Override
    public String getPartialKey() {
        // Code and paging are dropped, so different indicator codes that resolve to one board id
        // share this partial key.
        return CacheKeys.timeStampKey(key, this.target, this.indicatorName);
    }

    @Override
    protected Type getValueType() {
        // Gives the base class the IndicatorListResponse type for JSON parsing.
        return new TypeToken<IndicatorListResponse>() {
        }.getType();
    }
}
