/*
 * Request for the detail of a custom news category. It holds a category id string and a
 * KeywordCategoryId object, both given at construction, plus the FlaggedResult flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryId;

public class RequestCustomNewsCategoryDetailRequest extends FlaggedResult {

    private String categoryId;
    private KeywordCategoryId detail;

    public RequestCustomNewsCategoryDetailRequest(String categoryId, KeywordCategoryId detail, boolean lazy) {
        super(RequestType.RequestCustomNewsCategoryDetail, lazy);
        this.categoryId = categoryId;
        this.detail = detail;
    }

    public KeywordCategoryId getDetail() {
        return detail;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * The data value comes from detail.getCategoryId(), not from the categoryId field. A null
     * detail makes this throw NullPointerException.
     */
    @Override
    public Object getData() {
        return detail.getCategoryId();
    }
}
