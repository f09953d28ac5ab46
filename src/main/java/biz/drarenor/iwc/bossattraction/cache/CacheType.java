/*
 * Kinds of cache; CacheManager passes each kind's value string to DefaultCacheDirectory.
 */
package biz.drarenor.iwc.bossattraction.cache;

/**
 * 快取类型
 */
public enum CacheType {
    JsonCache("Json"),
    ImageCache("Image");

    private String value;

    private CacheType(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
