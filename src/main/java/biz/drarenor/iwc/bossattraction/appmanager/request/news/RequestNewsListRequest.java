/*
 * Requests a page of news filtered by news ids and categories. The constructor keeps each list and
 * also a HashSet built from it. getData returns computeHash, which combines the two sets, so list
 * order and repeated entries do not change the value.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RequestNewsListRequest extends FlaggedResult {


    @Override
    public Object getData() {
        return computeHash();
    }

    public RequestNewsListRequest(int pageIndex, List<String> newsIds, List<String> categories, boolean lazy) {
        super(RequestType.RequestNewsList, lazy);
        this.pageIndex = pageIndex;
        this.newsIds = newsIds;
        // Both lists must be non-null, because new HashSet throws NullPointerException on a null
        // collection. Duplicates collapse in the sets but stay in the lists.
        this.newsIdSet = new HashSet<String>(newsIds);
        this.categories = categories;
        this.categorySet = new HashSet<String>(categories);
    }

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    private List<String> newsIds;
    private Set<String> newsIdSet;

    public List<String> getNewsIds() {
        return newsIds;
    }

    public Set<String> getNewsIdSet() {
        return newsIdSet;
    }

    private List<String> categories;
    private Set<String> categorySet;

    public List<String> getCategories() {
        return categories;
    }

    public Set<String> getCategorySet() {
        return categorySet;
    }

    /**
     * Set.hashCode is the sum of its element hashes, and int addition wraps on overflow. For
     * example, newsIds ["a"] with no categories give 97 + 0 = 97.
     */
    public Integer computeHash() {
        return newsIdSet.hashCode() + categorySet.hashCode();
    }
}
