/*
 * An image request that loads a URL into a target view with the Blur transformation applied. It
 * returns the inherited seq as its timestamp and gives no load listener, so nothing is called back
 * when loading ends.
 */
package biz.drarenor.iwc.bossattraction.controller.group.image;

import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.request.image.ImageRequest;
import biz.drarenor.iwc.imagehandler.ImageTransform;
import biz.drarenor.iwc.imagehandler.api.ImageLoadListener;

public class BlurPictureTask extends ImageRequest {

    public BlurPictureTask(ImageView targetView, String url,
                           long responseSeq) {
        super(targetView, url, responseSeq);
    }

    @Override
    public long getTimestamp() {
        return seq;
    }

    @Override
    public ImageTransform[] getTransformations() {
        return new ImageTransform[] {ImageTransform.Blur};
    }

    @Override
    public ImageLoadListener getListener() {
        return null;
    }
}
