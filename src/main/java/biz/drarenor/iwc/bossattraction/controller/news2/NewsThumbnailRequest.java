/*
 * Image request that loads a news thumbnail into the given ImageView, with the default news
 * picture as its placeholder.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.request.image.ImageRequest;

public class NewsThumbnailRequest extends ImageRequest {

    public NewsThumbnailRequest(ImageView target, String remoteUrl) {
        super(target, remoteUrl, 0L);
    }

    @Override
    public int getPlaceholder() {
        return R.mipmap.index_news_default;
    }

}
