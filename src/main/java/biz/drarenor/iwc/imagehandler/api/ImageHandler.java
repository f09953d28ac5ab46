package biz.drarenor.iwc.imagehandler.api;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Loads an image through the library picked in ImageHandlerFactory.
 */
public interface ImageHandler {

    /**
     * 載入圖片
     * @param context  使用 Context
     * @param request  圖片請求設定
     */
    void load(Context context, ImageRequest request);

    /**
     * 載入圖片
     * @param fragment 使用 fragment
     * @param request  圖片請求設定
     */
    void load(Fragment fragment, ImageRequest request);

}
