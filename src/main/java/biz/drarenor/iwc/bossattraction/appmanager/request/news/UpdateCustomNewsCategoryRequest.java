/*
 * Request to update a custom news category, holding the category id and the KeywordCategory to
 * apply. The FlaggedResult flag is fixed to false, and getData is not overridden, so the data
 * value comes from the base class.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;

public class UpdateCustomNewsCategoryRequest extends FlaggedResult {

    private String categoryId;
    private KeywordCategory category;

    public UpdateCustomNewsCategoryRequest(String categoryId, KeywordCategory category) {
        super(RequestType.UpdateCustomNewsCategory, false);
        this.categoryId = categoryId;
        this.category = category;
    }

    public KeywordCategory getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
