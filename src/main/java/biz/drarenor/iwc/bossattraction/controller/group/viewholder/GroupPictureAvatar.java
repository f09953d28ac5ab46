/*
 * Image request for a group picture that uses the default group image both as placeholder and on
 * load failure, and reports the inherited seq field as its timestamp.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder;

import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.request.image.ImageRequest;

public class GroupPictureAvatar extends ImageRequest {

    public GroupPictureAvatar(ImageView target, String resource, long timestamp) {
        super(target, resource, timestamp);
    }

    @Override
    public long getTimestamp() {
        return seq;
    }

    @Override
    public int getPlaceholder() {
        return R.mipmap.group_pic_default;
    }

    @Override
    public int getError() {
        return R.mipmap.group_pic_default;
    }
}
