package biz.drarenor.iwc.core.restful.security.certification.certificationinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One server certificate from the certification list: the keywords (certificate names) it serves,
 * where to download it, the checksum of the file and the day it expires (yyyy-MM-dd).
 */
public class CertificationInfo implements Serializable {
    /**
     * Gson leaves any field missing from the answer null, so each getter may return null.
     */
    @SerializedName("keywords")
    private List<String> keywords;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("checksum")
    private String checksum;
    /**
     * Text in yyyy-MM-dd form, not parsed here.
     */
    @SerializedName("expireDate")
    private String expireDate;

    public List<String> getKeywords() {
        return keywords;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
