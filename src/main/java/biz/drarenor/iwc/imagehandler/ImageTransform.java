package biz.drarenor.iwc.imagehandler;

/**
 * 圖片轉換
 */
public enum ImageTransform {
    /**
     * Default adds no transformation; only Blur produces one.
     */
    Default, //一般圖片
    Blur     //模糊效果
}
