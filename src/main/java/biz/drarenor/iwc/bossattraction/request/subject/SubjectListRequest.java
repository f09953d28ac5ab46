/*
 * Describes a cached ItemList request keyed only by its subject string under the SUBJECT_LIST type
 * name. The prefix and partial keys are identical because there is no finer part to drop.
 */
package biz.drarenor.iwc.bossattraction.request.subject;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.subject.model.ItemList;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SubjectListRequest extends JsonCachedTask<ItemList> {

    private static final String requestTypeName = RequestType.SUBJECT_LIST.name();

    private String subject;

    public SubjectListRequest(String subject) {
        this.subject = subject;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(requestTypeName, subject);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(requestTypeName, subject);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(requestTypeName, subject);
    }

    @Override
    protected Type getValueType() {
        // The anonymous TypeToken subclass captures ItemList as a runtime Type for the base
        // class's JSON parsing.
        return new TypeToken<ItemList>() {
        }.getType();
    }
}
