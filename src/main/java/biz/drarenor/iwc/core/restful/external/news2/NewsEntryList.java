/*
 * Gson model for a page of news: the server's count and the entry list, which starts empty.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsEntryList implements Validatable, Serializable {
    @SerializedName("count") private int count;
    protected int version = 1;
    @SerializedName("entries") private List<NewsEntry> entries = new ArrayList<>();

    public NewsEntryList() {

    }

    public int getCount() {
        return count;
    }

    public List<NewsEntry> getEntries() {
        return entries;
    }

    @Override
    public boolean isValid() {
        // Returns true only when the list is null or empty, so a response holding entries reports
        // false.
        return entries == null || entries.isEmpty();
    }
}
