/*
 * Search request body carrying a page number, included and excluded keyword lists, and an index
 * range.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsSearchRequest implements Serializable {
    @SerializedName("pageNumber") private int pageNumber;
    @SerializedName("keywords") private List<String> keywords;
    @SerializedName("excluded") private List<String> excluded;

    @SerializedName("startIndex") private int startIndex;
    @SerializedName("endIndex") private int endIndex;

    public NewsSearchRequest() {

    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setExcluded(List<String> excluded) {
        this.excluded = excluded;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * Uses a fixed page size of 20 with an inclusive end index: page 0 gives 0 to 19, and page 2
     * gives 40 to 59. Calling setStartIndex or setEndIndex afterwards overrides the derived range.
     */
    public void setPage(int page) {
        this.pageNumber = page;
        this.setStartIndex(page * 20);
        this.setEndIndex((page + 1) * 20 - 1);
    }
}
