/*
 * Gson model for one news article: id, title, author, content, URL, keywords, an update time and a
 * map of image URLs. String fields start as empty strings, so their getters return "" when the
 * JSON omits them. The size-specific image getters look up fixed keys in the map. Equality and
 * hashing use only the id, so hash-based collections treat two entries with the same id as one.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsEntry implements Serializable {
    @SerializedName("keywords") private List<String> keywords;

    @SerializedName("author") private String author = "";
    @SerializedName("content") private String content = "";

    @SerializedName("id") private String id = "";
    @SerializedName("title") private String title = "";

    /**
     * getUpdatedDateText reads this as milliseconds since the epoch. It stays 0 when absent, which
     * formats as the epoch itself.
     */
    @SerializedName("updatedDate") private long updatedDate = 0;
    @SerializedName("url") private String url = "";

    // image URLs by size key; the getters below read the keys 76, 152, 512 and 1024
    @SerializedName("imageUrl") private Map<String, String> imageUrls = new HashMap<>();

    public NewsEntry() {

    }

    public List<String> getKeywords() {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        return this.keywords;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitlePrefix() {
        if (StringUtils.isEmpty(this.title)) {
            return "";
        }

        // Cuts at the first underscore, then at the first pipe in what remains. For example,
        // "Tokyo|Market_Report" gives "Tokyo|Market" and then "Tokyo". A title that starts with a
        // separator yields "".
        String prefix = this.title.split("_")[0];
        // split takes a regular expression, so the pipe must be escaped; unescaped it would be an
        // alternation of empty patterns.
        prefix = prefix.split("\\|")[0];
        return prefix;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUpdatedDateText() {
        Date date = new Date(this.updatedDate);
        String dateText = DisplayFormat.formatDateTime(date);
        return dateText;
    }

    public long getUpdatedDate() {
        return this.updatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public boolean equals(Object obj) {
        NewsEntry other = (NewsEntry)obj;
        return this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Derived from the id alone to stay consistent with equals. Calling setId on an entry
        // already held in a HashSet or HashMap key leaves it stored under its old hash.
        return this.id.hashCode();
    }

    public Map<String, String> getImageUrls() {
        return this.imageUrls;
    }

    public void setImageUrls(Map<String, String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getSmallImageUrl() {
        // Each size getter returns null when its key is absent from the map.
        String url = this.imageUrls.get("76");
        return url;
    }

    public String getMediumImageUrl() {
        String url = this.imageUrls.get("152");
        return url;
    }

    public String getLargeImageUrl() {
        String url = this.imageUrls.get("512");
        return url;
    }

    public String getXLargeImageUrl() {
        String url = this.imageUrls.get("1024");
        return url;
    }
}
