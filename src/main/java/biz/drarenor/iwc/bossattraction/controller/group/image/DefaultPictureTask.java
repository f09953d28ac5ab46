/*
 * An image request that loads a URL into a target view. The same default member-list image is used
 * as the placeholder and as the error image, so a failed load looks the same as an unloaded one.
 * The inherited seq is returned as the timestamp.
 */
package biz.drarenor.iwc.bossattraction.controller.group.image;

import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.request.image.ImageRequest;

public class DefaultPictureTask extends ImageRequest {

    public DefaultPictureTask(ImageView targetView, String url,
                           long responseSeq) {
        super(targetView, url, responseSeq);
    }

    @Override
    public long getTimestamp() {
        return seq;
    }

    @Override
    public int getPlaceholder() {
        return R.mipmap.group_group_member_list_default;
    }

    @Override
    public int getError() {
        return R.mipmap.group_group_member_list_default;
    }
}
