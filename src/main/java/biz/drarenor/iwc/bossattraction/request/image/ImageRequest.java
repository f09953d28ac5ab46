/*
 * Adapts an ImageView, an image URL and a sequence number into the image handler's request
 * interface. Every other option is left at a fixed default. The sequence number is what
 * getTimestamp returns.
 */
package biz.drarenor.iwc.bossattraction.request.image;

import android.widget.ImageView;

import biz.drarenor.iwc.imagehandler.ImageTransform;
import biz.drarenor.iwc.imagehandler.api.ImageLoadListener;

public class ImageRequest implements biz.drarenor.iwc.imagehandler.api.ImageRequest {

    protected ImageView imageView;

    protected String url;

    protected long seq;

    public ImageRequest(ImageView imageView, String url, long seq) {

        this.imageView = imageView;
        this.url = url;
        this.seq = seq;
    }

    @Override
    public ImageView getView() {

        return imageView;
    }

    @Override
    public String getUrl() {

        return url;
    }

    @Override
    public long getTimestamp() {

        return seq;
    }

    /**
     * The defaults are no transformations (an empty array rather than null), 0 for the placeholder
     * and error resources, no thumbnail, no size override and a null listener. The fields are
     * protected, so a subclass can read them when overriding any of these.
     */
    @Override
    public ImageTransform[] getTransformations() {

        return new ImageTransform[0];
    }

    @Override
    public int getPlaceholder() {

        return 0;
    }

    @Override
    public int getError() {

        return 0;
    }

    @Override
    public boolean hasThumbnail() {

        return false;
    }

    @Override
    public float getThumbnail() {

        return 0;
    }

    @Override
    public boolean hasOverride() {

        return false;
    }

    @Override
    public int getHeight() {

        return 0;
    }

    @Override
    public int getWidth() {

        return 0;
    }

    @Override
    public ImageLoadListener getListener() {

        return null;
    }
}
