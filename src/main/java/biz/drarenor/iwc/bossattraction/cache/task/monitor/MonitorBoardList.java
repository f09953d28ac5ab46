/*
 * Cache task for one page of monitor boards for a target, kept as JSON and parsed as a BoardList.
 * Page and size are turned into strings once, in the constructor. The full and prefix keys include
 * paging. The partial key holds only the target, so it groups every page of that target.
 */
package biz.drarenor.iwc.bossattraction.cache.task.monitor;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.monitor.model.BoardList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MonitorBoardList extends JsonCachedTask<BoardList> {

    private static final String key = RequestType.MONITOR_BOARD_LIST.name();

    private String target;

    private String page;

    private String pageSize;

    public MonitorBoardList(String target, int page, int pageSize) {
        this.target = target;
        // For example, page 2 and pageSize 20 become "2" and "20" in the key.
        this.page = String.valueOf(page);
        this.pageSize = String.valueOf(pageSize);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(key, this.target, this.page, this.pageSize);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(key, this.target, this.page, this.pageSize);
    }

    @Override
    public String getPartialKey() {
        // Paging is dropped, so page 1 and page 2 for one target give the same partial key.
        return CacheKeys.timeStampKey(key, this.target);
    }

    @Override
    protected Type getValueType() {
        // Supplies the BoardList type that the base class uses to rebuild the cached value.
        return new TypeToken<BoardList>() {
        }.getType();
    }
}
